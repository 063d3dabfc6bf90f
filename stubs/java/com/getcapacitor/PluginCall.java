// Stand-in for Capacitor's com.getcapacitor.PluginCall: one call from the web layer, its options,
// and its answer, which goes back to whoever made the call.
package com.getcapacitor;

import org.json.JSONArray;

public class PluginCall {

    /** Gets the answer of a call: the resolved data, or the reject message with null data. */
    public interface Callback {
        void onSettled(JSObject data, String errorMessage);
    }

    private final JSObject data;
    private final Callback callback;

    public PluginCall(JSObject data, Callback callback) {
        this.data = data == null ? new JSObject() : data;
        this.callback = callback;
    }

    public String getString(String key) {
        return data.getString(key);
    }

    public String getString(String key, String defaultValue) {
        return data.getString(key, defaultValue);
    }

    public Integer getInt(String key) {
        return data.getInteger(key);
    }

    public Boolean getBoolean(String key, Boolean defaultValue) {
        return data.getBoolean(key, defaultValue);
    }

    public JSObject getObject(String key) {
        return data.getJSObject(key);
    }

    public JSArray getArray(String key) {
        JSONArray values = data.optJSONArray(key);
        if (values == null) {
            return null;
        }
        JSArray array = new JSArray();
        for (int i = 0; i < values.length(); i++) {
            array.put(values.opt(i));
        }
        return array;
    }

    public void resolve() {
        resolve(new JSObject());
    }

    public void resolve(JSObject result) {
        callback.onSettled(result, null);
    }

    public void reject(String message) {
        callback.onSettled(null, message);
    }
}

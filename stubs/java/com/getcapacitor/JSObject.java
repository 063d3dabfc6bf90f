// Stand-in for Capacitor's com.getcapacitor.JSObject (Capacitor is not served by Maven Central):
// a JSONObject whose getters give null or a default instead of throwing, and whose put chains.
package com.getcapacitor;

import java.util.Collection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSObject extends JSONObject {

    public JSObject() {
        super();
    }

    public JSObject(JSONObject source, String[] names) throws JSONException {
        super(source, names);
    }

    /** Copies an object, turning nested objects into JSObjects. */
    public static JSObject fromJSONObject(JSONObject source) {
        if (source == null) {
            return null;
        }
        JSObject copy = new JSObject();
        for (var keys = source.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object value = source.opt(key);
            copy.put(key, value instanceof JSONObject ? fromJSONObject((JSONObject) value) : value);
        }
        return copy;
    }

    @Override
    public String getString(String key) {
        return getString(key, null);
    }

    public String getString(String key, String defaultValue) {
        // Only a String value counts here; Capacitor's JSObject reads through
        // JSONObject.getString, which also turns a number or boolean into text.
        Object value = opt(key);
        return value instanceof String ? (String) value : defaultValue;
    }

    public Integer getInteger(String key) {
        // A numeric string such as "5" gives null here, while Capacitor's version, built on
        // JSONObject.getInt, coerces it to 5.
        Object value = opt(key);
        return value instanceof Number ? Integer.valueOf(((Number) value).intValue()) : null;
    }

    public Boolean getBoolean(String key, Boolean defaultValue) {
        Object value = opt(key);
        return value instanceof Boolean ? (Boolean) value : defaultValue;
    }

    public JSObject getJSObject(String key) {
        Object value = opt(key);
        return value instanceof JSONObject ? fromJSONObject((JSONObject) value) : null;
    }

    @Override
    public JSObject put(String key, boolean value) {
        return put(key, (Object) value);
    }

    @Override
    public JSObject put(String key, int value) {
        return put(key, (Object) value);
    }

    @Override
    public JSObject put(String key, double value) {
        return put(key, (Object) value);
    }

    public JSObject put(String key, String value) {
        return put(key, (Object) value);
    }

    /** A collection is stored as a JSON array. */
    @Override
    public JSObject put(String key, Object value) {
        try {
            super.put(key, value instanceof Collection ? new JSONArray((Collection<?>) value) : value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return this;
    }
}

/*
 * Converts between Capacitor call data and the plugin's Java types. It parses the sendAudioFile
 * arguments, shapes responses and token ids into JSObjects, and reads the id from an abort call.
 */
package com.elnefen.capacitor.plugins.speech.whisper;

import com.getcapacitor.JSObject;
import com.getcapacitor.PluginCall;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class WhisperMarshaller {
    /**
     * Returns null, which the plugin turns into BAD_ARGUMENTS, when formStringFields, authToken,
     * audioPath or lang is missing. Only abortToken is optional.
     */
    public static WhisperAudioStartOptions fromAudioStartCall(PluginCall call) {
        JSObject formStringFields = call.getObject("formStringFields");
        if (formStringFields == null) {
            return null;
        }
        Map<String, String> toReturnFormStringFields = new HashMap<String, String>();
        Iterator<String> iter = formStringFields.keys();
        while (iter.hasNext()) {
            String key = iter.next();
            String value = formStringFields.getString(key);
            // Fields for which getString gives null are dropped rather than failing the whole
            // call.
            if (value != null) {
                toReturnFormStringFields.put(key, value);
            }
        }

        String authToken = call.getString("authToken");
        if (authToken == null) {
            return null;
        }

        String audioPath = call.getString("audioPath");
        if (audioPath == null) {
            return null;
        }

        String lang = call.getString("lang");
        if (lang == null) {
            return null;
        }

        String abortToken = call.getString("abortToken");

        return new WhisperAudioStartOptions(toReturnFormStringFields, authToken, audioPath, lang, abortToken);
    }

    /**
     * With text "hi" and duration "1.2" this gives {"response":{"text":"hi","duration":"1.2"}}.
     */
    public static JSObject fromSendAudioResponse(SendAudioResponse response) {
        JSObject jsResponse = new JSObject();

        jsResponse.put("text", response.text);
        jsResponse.put("duration", response.duration);

        JSObject ret = new JSObject();
        ret.put("response", jsResponse);

        return ret;
    }

    public static JSObject fromAbortToken(String token) {
        JSObject ret = new JSObject();
        ret.put("token", token);

        return ret;
    }

    /**
     * Returns null when the call has no token string, and the plugin rejects that.
     */
    public static String fromAbortCall(PluginCall call) {
        return call.getString("token");
    }
}

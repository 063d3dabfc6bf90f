package com.elnefen.capacitor.plugins.speech.tts;

import com.getcapacitor.JSObject;
import com.getcapacitor.PluginCall;

/**
 * Converts between Capacitor call data and plugin types. The keys "text", "lang", "id" and
 * "available" must match the JavaScript side.
 */
public class SpeechSynthesisMarshaller {
    public static StartUtteranceParams fromSpeakCall(PluginCall call) {
        // A missing key gives null here.
        String text = call.getString("text");
        String lang = call.getString("lang");
        String id = call.getString("id");

        return new StartUtteranceParams(text, lang, id);
    }

    public static JSObject fromUtteranceId(String utteranceId) {
        JSObject json = new JSObject();
        json.put("id", utteranceId);
        return json;
    }

    public static String fromIsLanguageSupportedCall(PluginCall call) {
        return call.getString("lang");
    }

    public static JSObject fromIsLanguageSupported(boolean available) {
        JSObject json = new JSObject();
        json.put("available", available);
        return json;
    }
}

/*
 * Converts between Capacitor calls and the speech-synthesis types. It reads "text", "lang" and
 * "id" from incoming calls and builds the JSON objects that calls resolve with and events carry. A
 * missing key comes through as null rather than rejecting the call.
 */
package com.elnefen.capacitor.plugins.speech.tts;

import com.getcapacitor.JSArray;
import com.getcapacitor.JSObject;
import com.getcapacitor.PluginCall;

import java.util.Locale;
import java.util.Set;

public class SpeechSynthesisMarshaller {
    public static StartUtteranceParams fromSpeakCall(PluginCall call) {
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

    /**
     * Resolves as {"languages": [language tags]}, such as "en-US".
     */
    public static JSObject fromSupportedLanguages(Set<Locale> languages) {
        JSArray tags = new JSArray();
        // Tags follow the set's iteration order, which for the LinkedHashSet from
        // getAvailableLanguages is the order in which voices were first seen.
        for (Locale locale : languages) {
            tags.put(locale.toLanguageTag());
        }
        return new JSObject().put("languages", tags);
    }

    public static String fromIsLanguageSupportedCall(PluginCall call) {
        // Only the raw tag is read here; conversion and error handling happen in
        // SpeechSynthesis.isLanguageSupported.
        return call.getString("lang");
    }

    public static JSObject fromIsLanguageSupported(boolean available) {
        JSObject json = new JSObject();
        json.put("available", available);
        return json;
    }
}

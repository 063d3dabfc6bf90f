/*
 * Converts speech-recognition data between Capacitor calls and plain Java values. It reads the
 * language string from incoming calls and builds single-key JSObjects for replies and events under
 * "matches", "supported", "granted", "available" and "reason".
 */
package com.elnefen.capacitor.plugins.speech.stt;

import com.getcapacitor.JSArray;
import com.getcapacitor.JSObject;
import com.getcapacitor.PluginCall;

import java.util.List;

/*
 * Frontend uses JSON to communicate with the native plugin
 * The Marshaller converts between frontend and native objects
 */
public class SpeechRecognitionMarshaller {

    public static JSObject fromMatches(List<String> matches) {
        JSObject result = new JSObject();
        // The match list becomes a JSON array under "matches"; an empty list gives an empty array.
        JSArray jsMatches = new JSArray(matches);
        result.put("matches", jsMatches);
        return result;
    }

    public static String fromStartRecognitionCall(PluginCall call) {
        // With an explicit null default, a missing "language" comes back as null, and
        // startRecognition rejects the call.
        return call.getString("language", null);
    }

    public static String fromIsLanguageSupportedCall(PluginCall call) {
        return call.getString("language");
    }

    public static JSObject fromIsLanguageSupported(boolean supported) {
        JSObject result = new JSObject();
        result.put("supported", supported);
        return result;
    }

    public static JSObject fromIsGrantedPermissions(boolean hasRecordingPermissions) {
        JSObject result = new JSObject();
        result.put("granted", hasRecordingPermissions);
        return result;
    }

    public static JSObject fromIsSpeechRecognitionAvailable(boolean available) {
        JSObject result = new JSObject();
        result.put("available", available);
        return result;
    }

    public static JSObject fromIssueToSpeechEnd(SpeechRecognitionListeners.RecognitionIssue issue) {
        JSObject result = new JSObject();
        // A null issue yields an empty object with no "reason"; any other issue falls to the
        // default branch and is reported as GeneralError.
        if (issue != null) {
            switch (issue) {
                default:
                    result.put("reason", SpeechRecognitionListeners.RecognitionIssue.GeneralError);
                    break;
            }
        }
        return result;
    }
}

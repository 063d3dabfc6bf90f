/*
 * Builds the JSON payloads that the voice recorder plugin resolves calls with and sends in events,
 * and reads the start options from an incoming call. Each method creates a fresh object with its
 * own keys.
 */
package com.elnefen.capacitor.plugins.speech.voicerecorder;

import com.getcapacitor.JSObject;
import com.getcapacitor.PluginCall;

import java.util.List;

public class VoiceRecorderMarshaller {
    public static JSObject fromRecordingPermissionGranted(boolean granted) {
        JSObject json = new JSObject();
        json.put("granted", granted);
        return json;
    }

    public static JSObject fromHasRecordingPermission(boolean hasPermission) {
        JSObject json = new JSObject();
        json.put("hasPermission", hasPermission);
        return json;
    }

    public static JSObject fromHasActiveRecording(boolean isActive) {
        JSObject json = new JSObject();
        json.put("isActive", isActive);
        return json;
    }

    public static StartRecordingOptions fromStartRecordingCall(PluginCall call) {
        String recorderTemplate = call.getString("recorderTemplate");
        return new StartRecordingOptions(recorderTemplate);
    }

    public static JSObject fromRecordingFinished(String audioPath, List<String> errors) {
        JSObject json = new JSObject();

        // Keys are left out rather than set to null. A success carries only "audioPath", and a
        // failure only "errors", such as ["MISSING_PERMISSION"] with no path.
        if(audioPath != null) {
            json.put("audioPath", audioPath);
        }

        // An empty list counts as no errors, so "errors" is never sent empty.
        if(errors != null && errors.size() > 0) {
            json.put("errors", errors);
        }

        return json;
    }
}

/*
 * Capacitor plugin "ElneFenSpeechRecognition" that wires the speech-recognition parts together for
 * the web layer. load builds the permission helper, the supported-language cache and the
 * SpeechRecognition engine, logs the available recognition services and fills the language list.
 * The plugin methods rely on those fields, so they need load to have run. Recognizer output
 * returns to the frontend as "partialMatches", "finalMatches" and "speechEnd" events through the
 * listeners built at the end.
 */
package com.elnefen.capacitor.plugins.speech.stt;

import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.getcapacitor.JSObject;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;
import com.elnefen.capacitor.core.MainThreadAccess;

@CapacitorPlugin(name = "ElneFenSpeechRecognition")
public class SpeechRecognitionPlugin extends Plugin {

    private SpeechRecognition speechRecognition;
    private SpeechRecognitionPermission speechPermissions;
    private SupportedRecognitionLanguages supportedLanguages;

    @Override
    public void load() {
        super.load();
        AppCompatActivity activity = getActivity();
        MainThreadAccess.MainThreadAccessHandle mainThreadAccess = MainThreadAccess.fromBridge(bridge);

        this.speechPermissions = new SpeechRecognitionPermission(activity);
        this.supportedLanguages = new SupportedRecognitionLanguages(activity);

        // The same permission helper and language cache are shared with the engine, so start
        // checks the same permission and resolves locales from the same list that the plugin
        // methods use.
        speechRecognition = new SpeechRecognition(activity, createSpeechRecognitionListeners(),
                speechPermissions, mainThreadAccess, supportedLanguages);

        // Initialize the speech recognition implementation
        // This logs the available recognition services
        speechRecognition.init();

        // Pre-load languages, so we can quickly return the right language tag
        supportedLanguages.loadSupportedLanguages();
    }

    // Start STT
    @PluginMethod()
    public void startRecognition(PluginCall call) {
        Log.d("Speech Recognition", "Received a call to start speech recognition");

        String language = SpeechRecognitionMarshaller.fromStartRecognitionCall(call);
        if (language == null) {
            call.reject("No language was provided");
            return;
        }

        try {
            // start hands its work to mainThreadAccess, and inside that work a missing permission
            // or unavailable recognizer returns silently, so resolving here does not mean that
            // listening began.
            speechRecognition.start(language);
            call.resolve();
        } catch (Exception e) {
            e.printStackTrace();
            call.reject("Couldn't start speech recognition");
        }
    }

    // Stop STT
    @PluginMethod()
    public void stopRecognition(PluginCall call) {
        Log.d("Speech Recognition", "Received a call to stop speech recognition");

        // stop does nothing when recognition is unavailable or the permission is missing, and the
        // call still resolves.
        speechRecognition.stop();
        call.resolve();
    }

    // Request recording permission
    @PluginMethod()
    public void requestRecordingPermission(PluginCall call) {
        Log.d("Speech Recognition", "Received a call to ask for the recording permission");

        // The call stays pending until the permission helper reports back; when a request is
        // already running, this listener is queued and resolved with that request's result.
        speechPermissions.requestRecordingPermission(agreed -> {
            call.resolve(SpeechRecognitionMarshaller.fromIsGrantedPermissions(agreed));
        });
    }

    // Has recording permission
    @PluginMethod()
    public void hasRecordingPermissions(PluginCall call) {
        Log.d("Speech Recognition", "Received a call to check if the recording permission is available");

        call.resolve(SpeechRecognitionMarshaller.fromIsGrantedPermissions(speechPermissions.hasRecordingPermission()));
    }

    // Is language supported
    @PluginMethod()
    public void isLanguageSupported(PluginCall call) {
        Log.d("Speech Recognition", "Received a call to check if the language is supported by the STT engine");

        String language = SpeechRecognitionMarshaller.fromIsLanguageSupportedCall(call);
        // Supported means Locale.lookup found a match in the cached list after STT mapping; for
        // example, "zh-TW" is looked up as "cmn-Hant-TW".
        call.resolve(SpeechRecognitionMarshaller.fromIsLanguageSupported(
                supportedLanguages.isLanguageSupported(language)));
    }

    // Is speech recognition available
    @PluginMethod()
    public void isSpeechRecognitionAvailable(PluginCall call) {
        Log.d("Speech Recognition", "Received a call to check for the availability of speech recognition");

        call.resolve(SpeechRecognitionMarshaller.fromIsSpeechRecognitionAvailable(speechRecognition.isSpeechRecognitionAvailable()));
    }

    private SpeechRecognitionListeners createSpeechRecognitionListeners() {
        return new SpeechRecognitionListeners(
                matches -> {
                    JSObject jsObject = SpeechRecognitionMarshaller.fromMatches(matches);
                    notifyListeners("finalMatches", jsObject);
                    notifyListeners("speechEnd", jsObject);
                },
                matches -> {
                    JSObject jsObject = SpeechRecognitionMarshaller.fromMatches(matches);
                    notifyListeners("partialMatches", jsObject);
                },
                issue -> {
                    // An error ends the session for the frontend with a "speechEnd" event that
                    // carries only a reason and no matches.
                    JSObject jsObject = SpeechRecognitionMarshaller.fromIssueToSpeechEnd(issue);
                    notifyListeners("speechEnd", jsObject);
                }
        );
    }
}

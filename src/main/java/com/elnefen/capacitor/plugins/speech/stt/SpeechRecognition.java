package com.elnefen.capacitor.plugins.speech.stt;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.speech.RecognitionService;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.elnefen.capacitor.core.MainThreadAccess;
import com.elnefen.capacitor.plugins.speech.common.ElneFenLocale;

import java.util.List;
import java.util.Locale;

/**
 * ElneFen only handles basic Speech Recognition use cases.
 * 1. Start listening to the phone's microphone and receive final and/or partial matches
 * 2. Stop the recording
 * 3. Check whether a language is supported by google's speech to text
 * 4. Request the recording permissions
 * 5. Check whether the recording permissions has been granted
 */
public class SpeechRecognition {

    public interface SupportedLanguagesListener {
        void onResult(List<String> languages);
    }

    private final AppCompatActivity activity;
    private SpeechRecognizer speechRecognizer = null;
    private final SpeechRecognitionListeners listeners;
    private final SpeechRecognitionPermission speechPermissions;
    private final MainThreadAccess.MainThreadAccessHandle mainThreadAccess;
    private final SupportedRecognitionLanguages supportedLanguages;

    SpeechRecognition (AppCompatActivity activity,
                       SpeechRecognitionListeners listeners,
                       SpeechRecognitionPermission speechPermissions,
                       MainThreadAccess.MainThreadAccessHandle mainThreadAccess,
                       SupportedRecognitionLanguages supportedLanguages)
    {
        this.activity = activity;
        this.listeners = listeners;
        this.speechPermissions = speechPermissions;
        this.mainThreadAccess = mainThreadAccess;
        this.supportedLanguages = supportedLanguages;
    }

    /**
     * Only logs the installed recognition services. It changes no state, and start does not depend
     * on it.
     */
    public void init() {

        // Get found recognition services and print them
        // Useful for debugging purposes
        Log.d("Speech Recognition", "Initializing speech recognition implementation");
        Log.d("Speech Recognition", "Querying RecognitionService intent services...");
        PackageManager packageManager = activity.getPackageManager();
        List<ResolveInfo> searchResults = packageManager
                .queryIntentServices(
                        new Intent(RecognitionService.SERVICE_INTERFACE),
                        0
                );

        if (!searchResults.isEmpty()) {
            searchResults.forEach(resolveInfo -> {
                Log.d("Speech Recognition", String.format("PackageName %s, Name: %s",
                        resolveInfo.serviceInfo.packageName, resolveInfo.serviceInfo.name));
            });
        } else {
            Log.d("Speech Recognition", "No intent services found!");
        }
    }

    /**
     * Each call replaces the recognizer, so one start never leaves two recognizers listening. The
     * old instance is destroyed on the main thread, just before the new one is made there.
     */
    public void start(String languageTag) {

        mainThreadAccess.runOnMainThread(() -> {

            // Release the previous instance
            if (speechRecognizer != null)
                speechRecognizer.destroy();

            // Assigned before the availability check. A later start therefore destroys it, even
            // when this run returns early.
            speechRecognizer = SpeechRecognizer.createSpeechRecognizer(activity);
            speechRecognizer.setRecognitionListener(new EngineRecognitionListener(
                    listeners::notifyFinalMatch,
                    listeners::notifyPartialMatch,
                    this::onErrorCode
            ));

            // Without a recognition service or the recording permission, nothing starts and no
            // result or error is reported.
            if (recognizerNotAvailable())
                return;

            // Only the Norwegian rewrite happens here. The STT-specific mapping is applied inside
            // getClosestSupportedLanguage.
            Locale locale = ElneFenLocale.toTTSLocale(languageTag);

            // If the locale is not supported, find the closest match locale
            locale = supportedLanguages.getClosestSupportedLanguage(locale.toLanguageTag());

            // Start STT
            Intent sttIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);

            sttIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
            sttIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, locale.toLanguageTag());
            // Up to five alternative transcriptions per result. Partial results feed the
            // partialMatches event.
            sttIntent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 5);
            sttIntent.putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true);

            speechRecognizer.startListening(sttIntent);
        });
    }

    public void stop() {

        // Does nothing before the first start, or when the service or permission is gone by now.
        if (recognizerNotAvailable())
            return;

        // Checked on the main thread, after the recognizer of an earlier start is made there.
        mainThreadAccess.runOnMainThread(() -> {
            if (speechRecognizer != null)
                speechRecognizer.stopListening();
        });
    }

    public boolean isSpeechRecognitionAvailable() {
        return SpeechRecognizer.isRecognitionAvailable(activity);
    }

    /**
     * The numeric code is only logged. The frontend gets the single GeneralError issue for every
     * code.
     */
    private void onErrorCode(int errorCode) {

        Log.e("Speech Recognition", "Speech recognition error: " + errorCode);
        listeners.notifyIssue(SpeechRecognitionListeners.RecognitionIssue.GeneralError);
    }

    /**
     * True when either the service is missing or RECORD_AUDIO is not granted.
     */
    private boolean recognizerNotAvailable() {
        return !isSpeechRecognitionAvailable() || !speechPermissions.hasRecordingPermission();
    }

}

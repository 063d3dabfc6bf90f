/*
 * Adapts Android's RecognitionListener to three narrow callbacks. Final results and partial
 * results each go to their own listener as a list of strings taken from the result Bundle, and
 * error codes go to the error listener. All other recognizer events are received and dropped.
 */
package com.elnefen.capacitor.plugins.speech.stt;

import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.SpeechRecognizer;

import java.util.ArrayList;
import java.util.List;

public class EngineRecognitionListener implements RecognitionListener {

    private final ResultsListener finalResultListener;
    private final ResultsListener partialResultListener;
    private final ErrorListener errorListener;

    public EngineRecognitionListener(ResultsListener finalResultListener, ResultsListener partialResultListener, ErrorListener errorListener)
    {
        this.finalResultListener = finalResultListener;
        this.partialResultListener = partialResultListener;
        this.errorListener = errorListener;
    }

    @Override
    public void onError(int i) {
        // The raw SpeechRecognizer error code is passed on unchanged.
        errorListener.onError(i);
    }

    @Override
    public void onResults(Bundle bundle) {
        finalResultListener.onResult(getMatches(bundle));
    }

    @Override
    public void onPartialResults(Bundle bundle) {
        partialResultListener.onResult(getMatches(bundle));
    }

    /**
     * Reads the RESULTS_RECOGNITION string list; when the bundle holds none, a new empty list is
     * returned, so result listeners never receive null.
     */
    private List<String> getMatches(Bundle bundle) {
        ArrayList<String> result = bundle.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);

        if (result == null)
            return new ArrayList<>();

        return result;
    }

    /**
     * These remaining callbacks are no-ops: readiness, start and end of speech, audio level, raw
     * buffers and extra events are not forwarded.
     */
    @Override
    public void onReadyForSpeech(Bundle bundle) {

    }

    @Override
    public void onBeginningOfSpeech() {

    }

    @Override
    public void onRmsChanged(float v) {

    }

    @Override
    public void onBufferReceived(byte[] bytes) {

    }

    @Override
    public void onEndOfSpeech() {

    }

    @Override
    public void onEvent(int i, Bundle bundle) {

    }

    public interface ResultsListener {
        void onResult(List<String> matches);
    }

    public interface ErrorListener {
        void onError(int errorCode);
    }
}

/*
 * Wraps one Android TextToSpeech engine for the plugin. Each start request stops what is playing,
 * sets the language and speaks with QUEUE_FLUSH, so no earlier utterance is left waiting behind a
 * new one. Engine progress callbacks go to the SpeechSynthesisListener passed in, keyed by the
 * caller's utterance id. The constructor builds the engine, every method shares it, and shutdown
 * releases it.
 */
package com.elnefen.capacitor.plugins.speech.tts;

import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.speech.tts.Voice;

import androidx.appcompat.app.AppCompatActivity;

import com.elnefen.capacitor.plugins.speech.common.ElneFenLocale;

import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;

public class SpeechSynthesis {
    private final AppCompatActivity activity;
    private final SpeechSynthesisListener listener;
    private final TextToSpeech tts;

    public SpeechSynthesis(AppCompatActivity activity, SpeechSynthesisListener listener) {
        this.activity = activity;
        this.listener = listener;
        tts = setupTextToSpeech(activity, listener);
    }

    public void startUtterance(StartUtteranceParams params) {
        // Ends the current utterance before the language switch; QUEUE_FLUSH below also drops
        // anything still queued.
        tts.stop();
        Locale locale = ElneFenLocale.toTTSLocale(params.getLang());
        tts.setLanguage(locale);
        // The caller's id becomes the utteranceId that the progress callbacks later report back.
        int result = tts.speak(params.getText(), TextToSpeech.QUEUE_FLUSH, null, params.getUtteranceId());
        // ERROR here means the utterance was not queued, so the issue is reported at once under
        // the same id.
        if(result == TextToSpeech.ERROR) {
            listener.notifyIssue(params.getUtteranceId(), SpeechSynthesisListener.UtteranceIssue.GeneralIssue);
        }
    }

    public void stopAll() {
        tts.stop();
    }

    public void shutdown() {
        tts.shutdown();
    }

    /**
     * The languages of the engine's voices; empty while the engine has none to offer.
     */
    public Set<Locale> getAvailableLanguages() {
        // LinkedHashSet keeps first-seen order and drops duplicates: two en-US voices give one
        // en-US entry.
        Set<Locale> languages = new LinkedHashSet<>();
        Set<Voice> voices = tts.getVoices();
        // getVoices can return null, for instance before the engine has bound; the method then
        // returns the empty set.
        if (voices != null) {
            voices.forEach(voice -> languages.add(voice.getLocale()));
        }
        return languages;
    }

    public boolean isLanguageSupported(String lang) {
        try {
            Locale locale = ElneFenLocale.toTTSLocale(lang);
            int result = tts.isLanguageAvailable(locale);
            // Only the three AVAILABLE codes count. LANG_MISSING_DATA and LANG_NOT_SUPPORTED give
            // false, so a language whose data is not installed reads as unsupported.
            return result == TextToSpeech.LANG_AVAILABLE || result == TextToSpeech.LANG_COUNTRY_AVAILABLE || result == TextToSpeech.LANG_COUNTRY_VAR_AVAILABLE;
        } catch (Exception ex) { return false; }
    }

    private TextToSpeech setupTextToSpeech(AppCompatActivity activity, SpeechSynthesisListener listener) {
        // The init callback ignores its status: the engine is returned and used whether or not
        // initialisation has finished.
        TextToSpeech tts = new TextToSpeech(activity.getApplicationContext(), (status) -> { });

        // Each callback passes on the id given to speak, so JavaScript can match events to its own
        // request.
        tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String utteranceId) {
                listener.notifyStart(utteranceId);
            }

            @Override
            public void onDone(String utteranceId) {
                listener.notifyEnd(utteranceId);
            }

            @Override
            public void onError(String utteranceId, int errorCode) {
                listener.notifyIssue(utteranceId, SpeechSynthesisListener.UtteranceIssue.GeneralIssue);
            }

            @Override
            public void onError(String utteranceId) {

            }
        });

        return tts;
    }
}

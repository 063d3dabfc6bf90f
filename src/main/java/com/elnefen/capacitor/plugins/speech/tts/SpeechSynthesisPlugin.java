/*
 * Exposes text-to-speech to JavaScript. load builds one SpeechSynthesis whose listener turns
 * engine events into "utteranceStart" and "utteranceEnd" notifications. Each plugin method unpacks
 * its call through the marshaller, delegates, and resolves. A call resolves once the request
 * reaches the engine, not when speech ends; the outcome arrives later as an event with the same
 * id. handleOnDestroy shuts the engine down.
 */
package com.elnefen.capacitor.plugins.speech.tts;

import static com.elnefen.capacitor.plugins.speech.tts.SpeechSynthesisMarshaller.fromIsLanguageSupported;
import static com.elnefen.capacitor.plugins.speech.tts.SpeechSynthesisMarshaller.fromIsLanguageSupportedCall;
import static com.elnefen.capacitor.plugins.speech.tts.SpeechSynthesisMarshaller.fromSpeakCall;
import static com.elnefen.capacitor.plugins.speech.tts.SpeechSynthesisMarshaller.fromSupportedLanguages;
import static com.elnefen.capacitor.plugins.speech.tts.SpeechSynthesisMarshaller.fromUtteranceId;

import android.util.Log;

import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;

/**
 * JavaScript reaches this plugin under the name "ElneFenSpeechSynthesis".
 */
@CapacitorPlugin(name = "ElneFenSpeechSynthesis")
public class SpeechSynthesisPlugin extends Plugin {

    private SpeechSynthesis speechSynthesis;

    @Override
    public void load() {
        super.load();

        // Issues are also sent as "utteranceEnd", so JavaScript gets one end event for an
        // utterance whether it finished or failed; the issue kind goes only into a generic log
        // line.
        SpeechSynthesisListener listener = new SpeechSynthesisListener(
                (utteranceId) -> this.notifyListeners("utteranceStart", fromUtteranceId(utteranceId)),
                (utteranceId) -> this.notifyListeners("utteranceEnd", fromUtteranceId(utteranceId)),
                (utteranceId, issue) -> {
                    Log.d("Speech Synthesis", "Issue when using TTS");
                    this.notifyListeners("utteranceEnd", fromUtteranceId(utteranceId));
                }
        );
        speechSynthesis = new SpeechSynthesis(this.getActivity(), listener);
    }

    @PluginMethod
    public void startUtterance(PluginCall call) {
        Log.d("Speech Synthesis", "Received a call to start speaking");
        var params = fromSpeakCall(call);

        speechSynthesis.startUtterance(params);
        // Resolves even when speak returned ERROR; that failure reaches JavaScript only as the
        // utteranceEnd event.
        call.resolve();
    }

    @PluginMethod
    public void stopAll(PluginCall call) {
        Log.d("Speech Synthesis", "Received a call to stop speaking");

        speechSynthesis.stopAll();
        call.resolve();
    }

    @PluginMethod
    public void getSupportedLanguages(PluginCall call) {
        Log.d("Speech Synthesis", "Received a call to list the supported languages");

        call.resolve(fromSupportedLanguages(speechSynthesis.getAvailableLanguages()));
    }

    @PluginMethod
    public void isLanguageSupported(PluginCall call) {
        String lang = fromIsLanguageSupportedCall(call);

        Log.d("Speech Synthesis", "Received a call asking if a language '" + lang + "'.");

        // This never throws an Exception, so the call resolves in every case, with false when the
        // lookup threw.
        var result = speechSynthesis.isLanguageSupported(lang);

        call.resolve(fromIsLanguageSupported(result));
    }

    @Override
    protected void handleOnDestroy() {
        // Releases the engine when the host activity is destroyed; speechSynthesis must not be
        // used after this.
        speechSynthesis.shutdown();
    }
}

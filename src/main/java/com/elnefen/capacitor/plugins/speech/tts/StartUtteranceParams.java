/*
 * Immutable carrier for one speak request: the text, the language tag and the caller's utterance
 * id, each null when the call omitted it. Its constructor is package-private, so only code in this
 * package can build one.
 */
package com.elnefen.capacitor.plugins.speech.tts;

public class StartUtteranceParams {
    private final String text;
    private final String lang;
    private final String utteranceId;

    StartUtteranceParams(String text, String lang, String utteranceId) {
        this.text = text;
        this.lang = lang;
        this.utteranceId = utteranceId;
    }

    public String getLang() {
        return lang;
    }

    public String getText() {
        return text;
    }

    public String getUtteranceId() {
        return utteranceId;
    }
}

/*
 * Holds the arguments for one audio upload. The marshaller builds it from a plugin call and the
 * plugin reads it: extra form fields, auth token, audio file path, language and the optional
 * abort-token id.
 */
package com.elnefen.capacitor.plugins.speech.whisper;

import java.util.Map;

public class WhisperAudioStartOptions {
    private Map<String, String> mFormStringFields;
    private String mAudioPath;
    private String mAuthToken;
    private String mLang;
    /**
     * This is the id string of a token from acquireAbortToken, not the token itself, and it is
     * null when the caller passed none.
     */
    private String mAbortToken;

    public WhisperAudioStartOptions(Map<String, String> formStringFields, String authToken, String audioPath, String lang, String abortToken) {
        mFormStringFields = formStringFields;
        mAuthToken = authToken;
        mAudioPath = audioPath;
        mLang = lang;
        mAbortToken = abortToken;
    }

    public Map<String, String> formStringFields() {
        return mFormStringFields;
    }

    public String authToken() {
        return mAuthToken;
    }

    public String audioPath() {
        return mAudioPath;
    }

    public String lang() {
        return mLang;
    }

    public String abortToken() {
        return mAbortToken;
    }
}

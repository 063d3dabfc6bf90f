/*
 * Holds the options read from a startRecording call. The only one is the recorder template name,
 * which can be null and which VoiceRecorderPlugin compares with "whisper".
 */
package com.elnefen.capacitor.plugins.speech.voicerecorder;

public class StartRecordingOptions {
    private String _recorderTemplate;

    public StartRecordingOptions(String recorderTemplate) {
        this._recorderTemplate = recorderTemplate;
    }

    public String recorderTemplate() {
        return _recorderTemplate;
    }
}

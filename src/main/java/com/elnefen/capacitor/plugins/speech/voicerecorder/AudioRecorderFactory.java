/*
 * Keeps the Context handed in by the plugin, and createWhisperRecorder builds a new, separate
 * WhisperAudioRecorder from it on every call.
 */
package com.elnefen.capacitor.plugins.speech.voicerecorder;

import android.content.Context;

public class AudioRecorderFactory {
    private Context ctx;

    AudioRecorderFactory(Context ctx) {
        this.ctx = ctx;
    }

    public AudioRecorder createWhisperRecorder() {
        return new WhisperAudioRecorder(ctx);
    }
}

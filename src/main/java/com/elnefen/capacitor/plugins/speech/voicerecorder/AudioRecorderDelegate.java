/*
 * The single callback a recorder fires when a recording ends, whether it produced a file or an
 * error.
 */
package com.elnefen.capacitor.plugins.speech.voicerecorder;

public interface AudioRecorderDelegate {
    void onRecordingFinished();
}

package com.elnefen.capacitor.plugins.speech.voicerecorder;

/**
 * A recorder runs one recording at a time and reports the end through its delegate. By then
 * getOutputFile or getError holds the result.
 */
public interface AudioRecorder {
    /**
     * Start recording audio.
     * @return True if start was a success. False, otherwise.
     */
    boolean startRecording();

    /**
     * Stop recording audio.
     */
    void stopRecording();

    /**
     * Get the audio output file location of the last recording.
     */
    String getOutputFile();

    /**
     * Get the error that occurred during the last recording attempt (if any).
     */
    String getError();

    AudioRecorderStatus getStatus();

    AudioRecorderDelegate getDelegate();

    void setDelegate(AudioRecorderDelegate delegate);
}

/*
 * Receives the outcome of a capture: either the finished audio file or an error reason from the
 * enum.
 */
package com.elnefen.capacitor.plugins.speech.voicerecorder.capture;

import java.io.File;

public interface AudioCaptureDelegate {

  public static enum AudioCaptureError {
    IO_ERROR,
    AUDIO_RECORD_ERROR,
    PERMISSION_ERROR,
    ALREADY_RECORDING,
    NO_CONTENT
  }

  public void onRecordingFinished(File audioFile);

  public void onRecordingFail(AudioCaptureError error);
}

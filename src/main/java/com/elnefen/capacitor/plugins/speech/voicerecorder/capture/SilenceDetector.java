/*
 * Times consecutive runs of silent and non-silent reads and flags when a run reaches its
 * configured length. Each update adds the last read's duration to one run and resets the other, so
 * both flags are recomputed on every call.
 */
package com.elnefen.capacitor.plugins.speech.voicerecorder.capture;

public class SilenceDetector {

  private double mSilenceSeconds = 0.0;
  private double mActivitySeconds = 0.0;

  // Silence threshold
  private double mSilenceThresholdSeconds;

  // Activity threshold
  private double mActivityThresholdSeconds;

  private AudioCaptureBuffers mBuffers;
  private boolean mActivityDetected = false;
  private boolean mSilenceDetected = false;

  public SilenceDetector(AudioCaptureConfig config, AudioCaptureBuffers buffers) {
    mSilenceThresholdSeconds = config.silenceDurationSeconds();
    mActivityThresholdSeconds = config.activityDurationSeconds();
    mBuffers = buffers;
  }

  boolean isActivityDetected() {
    return mActivityDetected;
  }

  boolean isSilenceDetected() {
    return mSilenceDetected;
  }

  public void update() {
    double elapsedSeconds = mBuffers.getLastReadTimeElapsedSeconds();

    if (mBuffers.isAudioSilent()) {
      mSilenceSeconds += elapsedSeconds;
      mActivitySeconds = 0.0;
    } else {
      mActivitySeconds += elapsedSeconds;
      mSilenceSeconds = 0.0;
    }

    mSilenceDetected = (mSilenceSeconds >= mSilenceThresholdSeconds);

    // With reads of about 0.1 s and a 0.4 s threshold, this takes about four non-silent reads in a
    // row, and it drops back to false on the next silent read.
    mActivityDetected = (mActivitySeconds >= mActivityThresholdSeconds);
  }
}

/*
 * Tracks total captured time and picks the deadline. The deadline is the idle duration while
 * ending-silence cutting is on and no activity has been seen yet, and a fixed 30 seconds
 * otherwise.
 */
package com.elnefen.capacitor.plugins.speech.voicerecorder.capture;

public class AudioCaptureTimeouts {

  private double mIdleDurationSeconds;
  private double mMaxDurationSeconds = 30.0;
  private double mCaptureDurationSeconds = 0.0;
  private boolean mIdle;
  private SilenceDetector mDetector;
  private AudioCaptureBuffers mBuffers;

  public AudioCaptureTimeouts(AudioCaptureConfig config, SilenceDetector detector, AudioCaptureBuffers buffers) {
    mIdleDurationSeconds = config.idleDurationSeconds();
    mDetector = detector;
    mBuffers = buffers;

    mIdle = SilenceDetection.cutSilentEnding(config.silenceConfig());
  }

  /**
   * Call this once per read, after SilenceDetector.update, since it reads that detector's activity
   * flag. Once idle turns false, it stays false.
   */
  public void update() {
    if (mIdle) {
      mIdle = !mDetector.isActivityDetected();
    }

    mCaptureDurationSeconds += mBuffers.getLastReadTimeElapsedSeconds();
  }

  public boolean passedIdleThreshold() {
    return (mCaptureDurationSeconds >= mIdleDurationSeconds);
  }

  public boolean shouldTimeout() {
    if (mIdle) {
      return (mCaptureDurationSeconds >= mIdleDurationSeconds);
    }

    return (mCaptureDurationSeconds >= mMaxDurationSeconds);
  }
}

/*
 * Holds the recording format and the silence-timing rules that a capture reads throughout its run,
 * and offers no setters.
 */
package com.elnefen.capacitor.plugins.speech.voicerecorder.capture;

public class AudioCaptureConfig {

  /**
   * This rate is passed to AudioRecord and also used to convert byte counts into seconds, so it
   * must be positive.
   */
  private int _sampleRateHz;
  private int _channelConfiguration;
  private int _audioEncoding;
  private int _audioSource;
  private double mSilenceDurationSeconds;
  private double mActivityDurationSeconds;
  private double mIdleDurationSeconds;
  private int mSilenceConfig;


  /**
   * The constructor is package-private, so only code in this package can build a config. The three
   * durations are in seconds, and silenceConfig is a bit mask of SilenceDetection flags.
   */
  AudioCaptureConfig(int sampleRateHz, int channelConfiguration, int audioEncoding, int audioSource, double silenceDurationSeconds, double activityDurationSeconds, double idleDurationSeconds, int silenceConfig) {
    _sampleRateHz = sampleRateHz;
    _channelConfiguration = channelConfiguration;
    _audioEncoding = audioEncoding;
    _audioSource = audioSource;
    mSilenceDurationSeconds = silenceDurationSeconds;
    mActivityDurationSeconds = activityDurationSeconds;
    mIdleDurationSeconds = idleDurationSeconds;
    mSilenceConfig = silenceConfig;
  }

  public int sampleRateHz() {
    return _sampleRateHz;
  }

  public int channelConfiguration() {
    return _channelConfiguration;
  }

  public int audioEncoding() {
    return _audioEncoding;
  }

  public int audioSource() {
    return _audioSource;
  }

  public double silenceDurationSeconds() {
    return mSilenceDurationSeconds;
  }

  public double activityDurationSeconds() {
    return mActivityDurationSeconds;
  }

  public double idleDurationSeconds() {
    return mIdleDurationSeconds;
  }

  public int silenceConfig() {
    return mSilenceConfig;
  }


}

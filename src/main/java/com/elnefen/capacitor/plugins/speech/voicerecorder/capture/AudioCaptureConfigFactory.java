/*
 * Builds the speech recording config, using the device's reported output sample rate as the
 * capture rate.
 */
package com.elnefen.capacitor.plugins.speech.voicerecorder.capture;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.MediaRecorder;

public final class AudioCaptureConfigFactory {

  private Context ctx;
  private int speechSampleRateHz = 0;

  public AudioCaptureConfigFactory(Context ctx) {
    this.ctx = ctx;
  }

  /**
   * Must run before getSpeechConfig, or the config carries a rate of 0. A missing property falls
   * back to 44100 Hz; a non-numeric value makes parseInt throw NumberFormatException.
   */
  public void init() {
    AudioManager am = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);
    String sampleRate = am.getProperty(AudioManager.PROPERTY_OUTPUT_SAMPLE_RATE);

    // Fallback
    if (sampleRate == null) {
      sampleRate = "44100";
    }

    speechSampleRateHz = Integer.parseInt(sampleRate);
  }

  public AudioCaptureConfig getSpeechConfig() {
    // silenceDurationSeconds - 500 ms
    // activityDurationSeconds - 400 ms
    // idleDurationSeconds - 3 s
    // silenceConfig - SilenceDetection.END to ignore extended period of silence
    return new AudioCaptureConfig(
      speechSampleRateHz,
      AudioFormat.CHANNEL_IN_MONO,
      AudioFormat.ENCODING_PCM_16BIT,
      MediaRecorder.AudioSource.VOICE_RECOGNITION,
      0.5,
      0.4,
      3.0,
      SilenceDetection.END
    );
  }
}

/*
 * Owns the byte buffer that AudioRecord reads into, copies each read to a file stream or a
 * circular buffer, and keeps a rolling window of recent audio for loudness checks. It accepts only
 * mono 16-bit audio, and it derives elapsed time from the byte count of the last read.
 */
package com.elnefen.capacitor.plugins.speech.voicerecorder.capture;

import android.media.AudioFormat;
import android.media.AudioRecord;

import java.io.IOException;
import java.io.OutputStream;

public class AudioCaptureBuffers {
  // Defined constants
  public static int READ_BUFFER_SAMPLE_WIDTH = Short.BYTES;
  private static int READ_BUFFER_SAFETY_SCALE = 4;
  private static double HISTORY_BUFFER_TIME_WINDOW_SECONDS = 0.1;

  // Internal states
  private byte[] mReadBuffer;
  private int mLastReadBytes;
  private double mSampleRateHz;
  private AudioHistoryBuffer mHistoryBuffer;

  private AudioCaptureBuffers() { }

  public static AudioCaptureBuffers create(AudioCaptureConfig config) {
    AudioCaptureBuffers buffers = new AudioCaptureBuffers();

    buffers.mReadBuffer = new byte[READ_BUFFER_SAFETY_SCALE * AudioRecord.getMinBufferSize(config.sampleRateHz(), config.channelConfiguration(), config.audioEncoding())];

    if (config.channelConfiguration() != AudioFormat.CHANNEL_IN_MONO) {
      throw new IllegalArgumentException("AudioCaptureBuffer doesn't support multiple channels");
    }

    // The window holds about 0.1 s of samples. At 44100 Hz that is 4410 samples, which
    // AudioHistoryBuffer stores as 8820 bytes.
    int historyBufferLength = (int) Math.ceil(config.sampleRateHz() * HISTORY_BUFFER_TIME_WINDOW_SECONDS);
    buffers.mHistoryBuffer = new AudioHistoryBuffer(historyBufferLength);
    buffers.mSampleRateHz = config.sampleRateHz();

    return buffers;
  }

  public int getReadBufferSize() {
    return mReadBuffer.length;
  }

  public double getLastReadTimeElapsedSeconds() {
    // Converts bytes to seconds, which is valid only for mono 16-bit audio: 8820 bytes at 44100 Hz
    // gives 8820 / 44100 / 2 = 0.1 s.
    return mLastReadBytes / mSampleRateHz / READ_BUFFER_SAMPLE_WIDTH;
  }

  public int readFromAudioRecord(AudioRecord source) {
    int readBytes = source.read(mReadBuffer, 0, mReadBuffer.length);

    // Negative error codes are clamped to 0 so the write methods copy nothing, while the raw value
    // is still returned for the caller to detect failure.
    mLastReadBytes = Math.max(0, readBytes);

    if (mLastReadBytes > 0) {
      mHistoryBuffer.copy(mReadBuffer, 0, mLastReadBytes);
    }

    return readBytes;
  }

  public void writeToBuffer(CircularByteBuffer dest) {
    dest.copy(mReadBuffer, 0, mLastReadBytes);
  }

  public void writeToOutputStream(OutputStream dest) throws IOException {
    dest.write(mReadBuffer, 0, mLastReadBytes);
  }

  public boolean hasEnoughSamples() {
    return mHistoryBuffer.hasSamples();
  }

  public boolean isAudioSilent() {
    // Silence threshold
    double threshold = -40.0; // dBFS
    // An empty window counts as silent, which also keeps the RMS average from dividing by zero.
    if (!mHistoryBuffer.hasSamples()) {
      return true;
    }
    double averagePower = mHistoryBuffer.calculateAveragePower();
    return averagePower < threshold;
  }
}

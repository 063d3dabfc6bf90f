package com.elnefen.capacitor.plugins.speech.voicerecorder.capture;

import java.nio.ByteOrder;

/**
 * Rolling window of 16-bit samples used to measure loudness; maxLength counts samples, not bytes.
 */
public class AudioHistoryBuffer {

  // Hardcoded values
  // 16-bit samples (2 bytes)
  public static int READ_BUFFER_SAMPLE_WIDTH = Short.BYTES;

  // Internal buffer
  private CircularByteBuffer buffer;

  private interface SampleReader {
    abstract short getShort(byte a, byte b);
  }
  private SampleReader mSampleReader;

  public AudioHistoryBuffer(int maxLength) {
    this.buffer = new CircularByteBuffer(maxLength * READ_BUFFER_SAMPLE_WIDTH);

    // Builds each sample from two bytes in native byte order.
    if (ByteOrder.nativeOrder().equals(ByteOrder.LITTLE_ENDIAN)) {
      mSampleReader = (byte a, byte b) -> ((short) ((a & 0xff) | (b << 8)));
    } else {
      mSampleReader = (byte a, byte b) -> ((short) ((a << 8) | (b & 0xff)));
    }
  }

  public void copy(byte[] sourceBuffer, int offset, int length) {
    this.buffer.copy(sourceBuffer, offset, length);
  }

  public boolean hasSamples() {
    return this.buffer.getDataLength() > 0;
  }

  // Calculates the average power in decibels relative to full scale (dBFS),
  // using the Root Mean Square value of the samples.
  public double calculateAveragePower() {
    // Crest factor of a full scale sine wave
    final double fullScaleSineWaveCrestFactor = Math.sqrt(2);

    final double dBfsConversionFactor = 20.0;
    final double maxSamplePossible = Short.MAX_VALUE;

    // A full-scale sine reads 0 dBFS. An RMS of 3277 gives 20·log10(1.414 × 3277 / 32767), about
    // -17 dBFS. The -40 dBFS threshold corresponds to an RMS of about 232. An RMS of zero gives
    // negative infinity, which counts as silent.
    double averagePower = dBfsConversionFactor * Math.log10(fullScaleSineWaveCrestFactor * getRms() / maxSamplePossible);

    return averagePower;
  }

  // Calculates the root mean square value of a set of samples
  private double getRms() {
    int dataLength = this.buffer.getDataLength();
    byte[] rawBuffer = this.buffer.getRawBuffer();

    long sum = 0;
    // Reads from index 0 up to the data length. Before wrapping that is the written prefix, after
    // wrapping the whole array; the order of samples doesn't affect RMS.
    for (int step = 0; step < dataLength; step += READ_BUFFER_SAMPLE_WIDTH) {
      short sample = mSampleReader.getShort(rawBuffer[step], rawBuffer[step + 1]);

      sum += (sample * sample);
    }

    return Math.sqrt(sum / (dataLength / READ_BUFFER_SAMPLE_WIDTH));
  }
}

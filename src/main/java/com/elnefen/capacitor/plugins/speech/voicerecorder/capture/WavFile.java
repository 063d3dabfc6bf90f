package com.elnefen.capacitor.plugins.speech.voicerecorder.capture;

public class WavFile {

  /**
   * Builds the 44-byte WAV header, writing multi-byte fields least-significant byte first. With
   * all zeros it is a correctly sized placeholder. Byte rate for mono 16-bit at 44100 Hz is 44100
   * × 2 = 88200.
   */
  public static byte[] createWavHeader(int dataLength, int sampleRateHz, int bytesPerSample, int channelCount) {
    int byteRate = sampleRateHz * bytesPerSample * channelCount; // sample rate * bytes per sample * channels
    int totalDataLength = dataLength + 36; // the file less the 8 bytes of ChunkID and ChunkSize
    return new byte[] {
      // RIFF header
      'R', 'I', 'F', 'F', // ChunkID
      (byte) (totalDataLength & 0xff),
      (byte) ((totalDataLength >> 8) & 0xff),
      (byte) ((totalDataLength >> 16) & 0xff),
      (byte) ((totalDataLength >> 24) & 0xff), // ChunkSize
      'W', 'A', 'V', 'E', // Format

      // fmt sub-chunk
      'f', 'm', 't', ' ', // Subchunk1ID
      (byte) 16, 0, 0, 0, // Subchunk1Size
      1, 0, // AudioFormat (PCM)
      (byte) channelCount, 0, // NumChannels
      (byte) (sampleRateHz & 0xff),
      (byte) ((sampleRateHz >> 8) & 0xff),
      (byte) ((sampleRateHz >> 16) & 0xff),
      (byte) ((sampleRateHz >> 24) & 0xff), // SampleRate
      (byte) (byteRate & 0xff),
      (byte) ((byteRate >> 8) & 0xff),
      (byte) ((byteRate >> 16) & 0xff),
      (byte) ((byteRate >> 24) & 0xff), // ByteRate
      (byte) (channelCount * bytesPerSample), 0, // BlockAlign
      (byte) (bytesPerSample * 8), 0, // BitsPerSample

      // data sub-chunk (we'll update Subchunk2Size later)
      'd', 'a', 't', 'a', // Subchunk2ID
      (byte) (dataLength & 0xff),
      (byte) ((dataLength >> 8) & 0xff),
      (byte) ((dataLength >> 16) & 0xff),
      (byte) ((dataLength >> 24) & 0xff)
    };
  }
}

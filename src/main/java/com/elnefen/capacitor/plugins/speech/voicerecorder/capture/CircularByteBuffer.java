package com.elnefen.capacitor.plugins.speech.voicerecorder.capture;

/**
 * Fixed-size ring that keeps the most recent bytes. mTail is the next write position; once the
 * ring is full it is also the oldest byte.
 */
public class CircularByteBuffer {
  private byte[] mData;
  private int mTail = 0;
  private int mDataLength = 0;

  public CircularByteBuffer(int size) {
    mData = new byte[size];
  }

  public void copy(byte[] source, int srcOffset, int copyLength) {
    int capacity = mData.length;

    // If source data size is too large, only copy the most recent data
    if (copyLength > capacity) {
      srcOffset += copyLength - capacity;
      copyLength = capacity;
    }

    // Determine how many samples can be copied without overflowing,
    // and if there's some leftovers, start replacing at the beginning of the
    // circular buffer
    int leftoversLength = 0;
    // With capacity 10, tail 7 and 5 bytes: 3 bytes go to 7..9 and 2 bytes go to 0..1, leaving the
    // tail at 2.
    if (mTail + copyLength > capacity) {
      leftoversLength = copyLength - (capacity - mTail);
      copyLength = capacity - mTail;
    }

    System.arraycopy(source, srcOffset, mData, mTail, copyLength);

    if (leftoversLength > 0) {
      System.arraycopy(source, srcOffset + copyLength, mData, 0, leftoversLength);
    }

    // Advance tail pointer
    mTail = (mTail + copyLength + leftoversLength) % capacity;

    // Circular buffers fill up to the given capacity and then continue to overwrite
    // the oldest data in a new slot as a "wrap-around", so this is a good
    // representation of actual meaningful data currently in the buffer.
    mDataLength = Math.min(mDataLength + copyLength + leftoversLength, capacity);
  }

  public int getDataLength() {
    return mDataLength;
  }

  public byte[] getRawBuffer() {
    return mData;
  }

  /**
   * Returns a copy ordered oldest to newest. Before the ring fills, data starts at 0. When full
   * with tail 2, the copy is bytes 2..9 followed by 0..1.
   */
  public byte[] getUnwrappedBuffer() {
    int resultLength = mDataLength;
    byte[] result = new byte[resultLength];

    int tailOffset = 0;
    int leftoversLength = 0;

    if (resultLength == mData.length) {
      // Circular buffer has wrapped around
      // Return the data starting from mTail till the end, then continuing from
      // the beginning of the buffer.
      tailOffset = mTail;
      leftoversLength = mTail;

      // Update now how much data to copy to first part
      resultLength -= leftoversLength;
    }

    // Copy data from buffer relative to mTail
    System.arraycopy(mData, tailOffset, result, 0, resultLength);

    if (leftoversLength > 0) {
      System.arraycopy(mData, 0, result, resultLength, leftoversLength);
    }

    return result;
  }
}

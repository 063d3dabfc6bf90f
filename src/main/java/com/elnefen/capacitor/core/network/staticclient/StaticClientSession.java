/*
 * Mutable byte counters for downloads. totalBytes only grows through increaseBuffers, while
 * notifyBuffer is the unreported batch that the caller resets to zero after each progress update.
 */
package com.elnefen.capacitor.core.network.staticclient;

public class StaticClientSession {
  private int totalBytes = 0;
  private int notifyBuffer = 0;

  public int getTotalBytes() {
    return totalBytes;
  }

  public void setTotalBytes(int totalBytes) {
    this.totalBytes = totalBytes;
  }

  public void increaseBuffers(int count) {
    totalBytes += count;
    notifyBuffer += count;
  }

  public int getNotifyBuffer() {
    return notifyBuffer;
  }

  public void setNotifyBuffer(int notifyBuffer) {
    this.notifyBuffer = notifyBuffer;
  }

  public void closeSession() {
  }
}

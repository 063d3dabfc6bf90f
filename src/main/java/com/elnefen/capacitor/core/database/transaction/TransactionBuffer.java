/*
 * Groups database statements into transactions of a fixed size. The first increment begins a
 * transaction on the connector, and each later call only counts. flush commits and clear rolls
 * back, and each does so only when the count is above zero; both then reset the count.
 */
package com.elnefen.capacitor.core.database.transaction;

import com.elnefen.capacitor.core.database.connection.DatabaseConnector;

public class TransactionBuffer {
  private final DatabaseConnector mConnector;

  private final int mBufferSize;

  private int mStmtCount = 0;

  public TransactionBuffer(DatabaseConnector connector, int bufferSize) {
    mConnector = connector;
    mBufferSize = bufferSize;
  }

  public void increment() throws IllegalStateException {
    if (mStmtCount == 0) {
      mConnector.beginTransaction();
    }

    mStmtCount++;

    // With a buffer size of 3, the third increment commits; a size of 0 or 1 commits on every
    // increment.
    if (mStmtCount >= mBufferSize) {
      flush();
    }
  }

  public void flush() throws IllegalStateException {
    if (mStmtCount > 0) {
      mConnector.commitTransaction();
    }

    mStmtCount = 0;
  }

  public void clear() {
    if (mStmtCount > 0) {
      mConnector.rollbackTransaction();
    }

    mStmtCount = 0;
  }
}

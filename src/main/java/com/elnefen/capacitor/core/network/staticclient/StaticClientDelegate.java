/*
 * Callback contract for StaticClient. It carries progress updates and one final success or error
 * call per download. createDefault supplies a delegate that ignores every call.
 */
package com.elnefen.capacitor.core.network.staticclient;

import com.elnefen.capacitor.core.network.NetworkResponse;
import com.elnefen.capacitor.core.network.staticclient.result.StaticClientSuccessResult;

public interface StaticClientDelegate {

  /**
   * The value is the batch of bytes read since the last update, not the running total.
   */
  void onBytesReadUpdate(int bytesRead);

  /**
   * The response can be null, and otherwise carries the error body when the server answered 300 or
   * above.
   */
  void onFinishedError(
      NetworkResponse response,
      Exception exception
  );

  void onFinishedSuccess(
      NetworkResponse response,
      StaticClientSuccessResult successResult
  );

  static StaticClientDelegate createDefault() {
    return new StaticClientDelegate() {
      @Override
      public void onBytesReadUpdate(final int bytesRead) {
      }

      @Override
      public void onFinishedError(
          final NetworkResponse response,
          final Exception exception
      ) {
      }

      @Override
      public void onFinishedSuccess(
          final NetworkResponse response,
          final StaticClientSuccessResult successResult
      ) {
      }
    };
  }
}

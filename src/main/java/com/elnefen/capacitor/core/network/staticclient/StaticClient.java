/*
 * Downloads a URL to a file on an executor and reports byte progress and the outcome to a
 * delegate. The fluent setters configure the client before download is called. Each download picks
 * a session, writes the body to the file and decompresses gzip on the way. It counts bytes in that
 * session and reports progress in batches, then ends with exactly one success or error callback.
 */
package com.elnefen.capacitor.core.network.staticclient;

import android.util.Log;

import com.elnefen.capacitor.core.network.NetworkResponse;
import com.elnefen.capacitor.core.network.staticclient.result.StaticClientSuccessResult;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.zip.GZIPInputStream;

public class StaticClient {

  /**
   * Progress fires only once the buffered count passes this value. With full 1024-byte reads, read
   * 977 brings it to 1,000,448, which is reported, and the count resets.
   */
  private static final int BYTES_READ_BUFFER_SIZE = 1000000;

  private URL mSrcUrl;
  private Executor mExecutor;
  /**
   * Stays null until a download runs; the task then installs the no-op default.
   */
  private StaticClientDelegate mDelegate = null;
  private boolean mCreateDirectory = false;
  private Map<String, String> mHeaders = new HashMap<>();
  /**
   * A shared session lets several downloads add to the same counters.
   */
  private StaticClientSession mSharedSession = null;
  private StaticClientSession mCurrentSession = null;
  private boolean mFlushBytesBufferOnEnd = true;

  private StaticClient(final URL srcUrl, final Executor executor) {
    mSrcUrl = srcUrl;
    mExecutor = executor;
  }

  /**
   * Each client made here gets its own single thread, so its downloads run one after another.
   */
  public static StaticClient create(final URL srcUrl) {
    return new StaticClient(srcUrl, Executors.newSingleThreadExecutor());
  }

  public static StaticClient create(final URL srcUrl, final Executor executor) {
    return new StaticClient(srcUrl, executor);
  }

  public StaticClient setDelegate(final StaticClientDelegate delegate) {
    mDelegate = delegate;
    return this;
  }

  public StaticClient setCreateDirectory(final boolean createDirectory) {
    mCreateDirectory = createDirectory;
    return this;
  }

  public StaticClient setHeaders(final Map<String, String> headers) {
    mHeaders = headers;
    return this;
  }

  public StaticClient setSession(final StaticClientSession session) {
    mSharedSession = session;
    return this;
  }

  public StaticClient setFlushBytesBufferOnEnd(
      final boolean flushBytesBufferOnEnd
  ) {
    mFlushBytesBufferOnEnd = flushBytesBufferOnEnd;
    return this;
  }

  /**
   * Returns at once; the result reaches the caller only through the delegate callbacks.
   */
  public void download(final File dstFile) {
    mExecutor.execute(() -> {
      if (mDelegate == null) {
        mDelegate = StaticClientDelegate.createDefault();
      }

      HttpURLConnection connection = null;
      FilterInputStream inputStream = null;
      FileOutputStream fileOutputStream = null;
      IOException exception = null;
      NetworkResponse networkResponse = null;

      try {
        mCurrentSession = _prepareSession();
        if (mCreateDirectory) {
          // Creates any missing parent directories of the target file.
          dstFile.getParentFile().mkdirs();
        }

        connection = (HttpURLConnection) mSrcUrl.openConnection();
        for (final Map.Entry<String, String> header : mHeaders.entrySet()) {
          connection.setRequestProperty(header.getKey(), header.getValue());
        }

        connection.connect();

        // On success the content stays empty; the body is read into the response only for errors.
        networkResponse = new NetworkResponse(
            connection.getResponseCode(),
            ""
        );

        // For status 300 and above, the error body is captured for onFinishedError, then the throw
        // skips the file write.
        if (networkResponse.getStatusCode() >= 300) {
          networkResponse = NetworkResponse.readResponse(connection);
          throw new IOException(
              "HTTP error code: " + connection.getResponseCode()
          );
        }

        final String encoding = connection.getContentEncoding();
        inputStream = new BufferedInputStream(connection.getInputStream());

        // Gzip-encoded bodies are decompressed, so the file holds the decoded bytes.
        if (encoding != null && encoding.equalsIgnoreCase("gzip")) {
          inputStream = new GZIPInputStream(inputStream);
        }

        // Passing false truncates any existing file instead of appending.
        fileOutputStream = new FileOutputStream(dstFile, false);
        int count;
        final byte[] buffer = new byte[1024];
        while ((count = inputStream.read(buffer)) > 0) {
          fileOutputStream.write(buffer, 0, count);
          // Both counters grow, and only the notify counter is reset after each progress report.
          mCurrentSession.increaseBuffers(count);

          if (mCurrentSession.getNotifyBuffer() > BYTES_READ_BUFFER_SIZE) {
            mDelegate.onBytesReadUpdate(mCurrentSession.getNotifyBuffer());
            mCurrentSession.setNotifyBuffer(0);
          }
        }
      } catch (IOException e) {
        // Failures are caught rather than thrown; they surface through onFinishedError below.
        exception = e;
        Log.e(
            "Network",
            "Failed to download '" + mSrcUrl.toString() + "'",
            e
        );
      } finally {
        try {
          if (inputStream != null) {
            inputStream.close();
          }
          if (fileOutputStream != null) {
            fileOutputStream.close();
          }
          if (connection != null) {
            connection.disconnect();
          }
        } catch (IOException e) {
          // A failed close is reported to the delegate as the download error
          exception = e;
          Log.e(
              "Network",
              "Failed to close streams '" + mSrcUrl.toString() + "'",
              e
          );
        }
      }

      // Sends any bytes still under the threshold. When this is off, they stay in the session and,
      // with a shared session, count toward the next download.
      if (mFlushBytesBufferOnEnd) {
        final int bufferBytes = mCurrentSession.getNotifyBuffer();
        if (bufferBytes > 0) {
          mDelegate.onBytesReadUpdate(bufferBytes);
          mCurrentSession.setNotifyBuffer(0);
        }
      }

      if (exception == null) {
        mDelegate.onFinishedSuccess(
            networkResponse,
            StaticClientSuccessResult.fromDstFile(dstFile)
        );
      } else {
        // The response is null if the failure came before a status code was read, such as when
        // opening the connection.
        mDelegate.onFinishedError(networkResponse, exception);
      }
    });
  }

  /**
   * Without a shared session, each download counts from zero.
   */
  private StaticClientSession _prepareSession() {
    if (mSharedSession != null) {
      return mSharedSession;
    }
    return new StaticClientSession();
  }
}

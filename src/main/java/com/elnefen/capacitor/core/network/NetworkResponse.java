/*
 * Sends the request on an HttpURLConnection and reads the whole response body into memory. The
 * status code and body text are kept together in an immutable holder.
 */
package com.elnefen.capacitor.core.network;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

public class NetworkResponse {

  public static NetworkResponse readResponse(final HttpURLConnection connection)
      throws IOException {
    // Asking for the response code sends the request if it has not gone yet.
    final int statusCode = connection.getResponseCode();
    final InputStream is;
    // Status 400 and above has its body on the error stream, because getInputStream throws for
    // those codes.
    if (statusCode >= 400) {
      is = connection.getErrorStream();
    } else {
      is = connection.getInputStream();
    }

    final ByteArrayOutputStream response = new ByteArrayOutputStream();
    try (final BufferedInputStream in = new BufferedInputStream(is)) {
      final byte[] buffer = new byte[4096];
      int count;
      while ((count = in.read(buffer)) != -1) {
        response.write(buffer, 0, count);
      }
    }

    // toString decodes the bytes with the platform default charset, not the charset the response
    // declares.
    return new NetworkResponse(statusCode, response.toString());
  }

  private final int statusCode;
  private final String responseContent;

  public NetworkResponse(final int statusCode, final String responseContent) {
    this.statusCode = statusCode;
    this.responseContent = responseContent;
  }

  public int getStatusCode() {
    return statusCode;
  }

  public String getResponseContent() {
    return responseContent;
  }
}

/*
 * Writes one file part of a multipart/form-data body. The part has a boundary line, then
 * Content-Disposition with name and filename, then Content-Type and Content-Transfer-Encoding
 * headers, then a blank line and the raw bytes.
 */
package com.elnefen.capacitor.core.network.formdata;

import static java.nio.charset.StandardCharsets.UTF_8;

import java.io.IOException;
import java.io.OutputStream;

public class BinaryFormDataField implements FormDataField {

  private final String mName;
  private final String mFilename;
  private final String mContentType;
  private final byte[] mData;

  public BinaryFormDataField(
      final String name,
      final String filename,
      final String contentType,
      final byte[] data) {
    mName = name;
    mFilename = filename;
    mContentType = contentType;
    mData = data;
  }

  @Override
  public void append(final OutputStream outputStream, final String boundary)
      throws IOException {
    outputStream.write(String.format("--%s\r\n", boundary)
        .getBytes(UTF_8));
    outputStream.write(String
        .format("Content-Disposition: form-data; name=\"%s\"; filename=\"%s\"\r\n",
            mName, mFilename).getBytes(UTF_8));
    outputStream.write(String.format("Content-Type: %s\r\n", mContentType)
        .getBytes(UTF_8));
    // The doubled CRLF ends the part headers, so the data bytes follow straight after it.
    outputStream.write("Content-Transfer-Encoding: binary\r\n\r\n"
        .getBytes(UTF_8));
    outputStream.write(mData);
    // The CRLF ends the data, so the next boundary line starts on a line of its own.
    outputStream.write("\r\n".getBytes(UTF_8));
  }
}

/*
 * Writes one text part of a multipart/form-data body. The part has a boundary line, a
 * Content-Disposition header with the field name, a blank line, the UTF-8 value and a closing
 * CRLF.
 */
package com.elnefen.capacitor.core.network.formdata;

import static java.nio.charset.StandardCharsets.UTF_8;

import java.io.IOException;
import java.io.OutputStream;

public class StringFormDataField implements FormDataField {

  private final String mName;
  private final String mValue;

  public StringFormDataField(final String name, final String value) {
    mName = name;
    mValue = value;
  }

  @Override
  public void append(final OutputStream outputStream, final String boundary)
      throws IOException {
    outputStream.write(String.format("--%s\r\n", boundary)
        .getBytes(UTF_8));
    // The trailing blank line ends the part headers. No Content-Type header is written.
    outputStream.write(String
        .format("Content-Disposition: form-data; name=\"%s\"\r\n"
            + "\r\n", mName)
        .getBytes(UTF_8));
    outputStream.write(mValue.getBytes(UTF_8));
    outputStream.write("\r\n".getBytes(UTF_8));
  }
}

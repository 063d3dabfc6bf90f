/*
 * Collects form fields and serialises them as one multipart/form-data body. getContentType and
 * write both use the boundary made in the constructor, so the header sent must come from this same
 * builder.
 */
package com.elnefen.capacitor.core.network.formdata;

import static java.nio.charset.StandardCharsets.UTF_8;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class FormDataBuilder {

  private final List<FormDataField> mFields;
  private final String mBoundary;

  public FormDataBuilder() {
    mFields = new ArrayList<>();
    // A random UUID makes it unlikely that the boundary text appears inside any field data.
    mBoundary = UUID.randomUUID().toString();
  }

  public FormDataBuilder appendStringValue(
      final String name,
      final String value) {
    mFields.add(new StringFormDataField(name, value));
    return this;
  }

  public FormDataBuilder appendBinaryValue(
      final String name,
      final String filename,
      final String contentType,
      final byte[] data) {
    mFields.add(new BinaryFormDataField(name, filename, contentType, data));
    return this;
  }

  public String getContentType() {
    return String.format("multipart/form-data; boundary=%s", mBoundary);
  }

  public void write(final OutputStream outputStream) throws IOException {
    // Parts are written in the order the fields were appended.
    for (final FormDataField field : mFields) {
      field.append(outputStream, mBoundary);
    }
    // The closing delimiter ends with an extra "--". With no fields, this is the only line
    // written.
    outputStream.write(
        String.format("--%s--\r\n", mBoundary).getBytes(UTF_8)
    );
  }
}

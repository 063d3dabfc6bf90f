/*
 * Common contract for one part of a multipart body that is written against a given boundary.
 */
package com.elnefen.capacitor.core.network.formdata;

import java.io.IOException;
import java.io.OutputStream;

public interface FormDataField {

  void append(OutputStream outputStream, String boundary) throws IOException;

}

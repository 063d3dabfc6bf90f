/*
 * Reads a record back from its text form, which may fail with IOException; DecompressionDecorator
 * implements it.
 */
package com.elnefen.capacitor.plugins.learn.v8.serialize;

import com.elnefen.capacitor.plugins.learn.v8.model.OptimizationRecord;

import java.io.IOException;

public interface RecordStringDeserializer {
    OptimizationRecord deserialize(String serializedData) throws IOException;
}

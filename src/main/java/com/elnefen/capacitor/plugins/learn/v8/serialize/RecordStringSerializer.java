/*
 * Writes a record as text, which may fail with IOException; CompressionDecorator implements it.
 */
package com.elnefen.capacitor.plugins.learn.v8.serialize;

import com.elnefen.capacitor.plugins.learn.v8.model.OptimizationRecord;

import java.io.IOException;

public interface RecordStringSerializer {
    String serialize(OptimizationRecord serializedData) throws IOException;
}

/*
 * Writes a record to binary; unlike the record package version, it may signal failure with
 * IOException.
 */
package com.elnefen.capacitor.plugins.learn.v8.serialize;

import com.elnefen.capacitor.plugins.learn.v8.model.OptimizationRecord;

import java.io.IOException;

public interface RecordSerializer {
    byte[] serialize(OptimizationRecord serializedData) throws IOException;
}

/*
 * Rebuilds a record from binary data; unlike the record package version, it may signal failure
 * with IOException.
 */
package com.elnefen.capacitor.plugins.learn.v8.serialize;

import com.elnefen.capacitor.plugins.learn.v8.model.OptimizationRecord;

import java.io.IOException;

public interface RecordDeserializer {
    OptimizationRecord deserialize(byte[] serializedData) throws IOException;
}

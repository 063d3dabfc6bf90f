/*
 * Turns bytes produced by the matching RecordSerializer back into a record, with no checked
 * exceptions.
 */
package com.elnefen.capacitor.plugins.learn.v8.record;

import com.elnefen.capacitor.plugins.learn.v8.model.OptimizationRecord;

public interface RecordDeserializer {
    OptimizationRecord deserialize(byte[] data);
}

/*
 * Turns a record into bytes that the paired RecordDeserializer can read back, with no checked
 * exceptions.
 */
package com.elnefen.capacitor.plugins.learn.v8.record;

import com.elnefen.capacitor.plugins.learn.v8.model.OptimizationRecord;

public interface RecordSerializer {
    byte[] serialize(OptimizationRecord optimizationRecord);
}

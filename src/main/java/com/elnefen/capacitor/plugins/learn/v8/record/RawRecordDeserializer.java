package com.elnefen.capacitor.plugins.learn.v8.record;

import com.elnefen.capacitor.plugins.learn.v8.model.OptimizationRecord;
import com.elnefen.capacitor.plugins.learn.v8.serialize.StandardRecordDeserializer;

import java.io.IOException;

/**
 * Reads what RawRecordSerializer writes, which is the standard layout. Data that can't be read
 * gives null, as the serializer gives null when it fails.
 */
public class RawRecordDeserializer implements RecordDeserializer {
    @Override
    public OptimizationRecord deserialize(byte[] data) {
        try {
            return new StandardRecordDeserializer().deserialize(data);
        } catch (IOException exc) {
            return null;
        }
    }
}

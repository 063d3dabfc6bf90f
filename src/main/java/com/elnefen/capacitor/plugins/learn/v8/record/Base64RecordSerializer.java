/*
 * Encodes a record by letting the wrapped serializer produce its binary form and then turning that
 * binary into Base64 text, returned as bytes.
 */
package com.elnefen.capacitor.plugins.learn.v8.record;

import com.elnefen.capacitor.plugins.learn.v8.model.OptimizationRecord;
import com.elnefen.capacitor.plugins.learn.v8.utils.Base64;

public class Base64RecordSerializer implements RecordSerializer {
    private RecordSerializer serializer;

    public Base64RecordSerializer(RecordSerializer serializer) {
        this.serializer = serializer;
    }

    @Override
    public byte[] serialize(OptimizationRecord optimizationRecord) {
        String binarySerialization = Base64.encodeToString(serializer.serialize(optimizationRecord), false);

        // getBytes() uses the platform default charset, which Base64RecordDeserializer also uses
        // to read the text back.
        return binarySerialization.getBytes();
    }
}

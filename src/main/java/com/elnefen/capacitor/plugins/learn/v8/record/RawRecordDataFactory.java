/*
 * Hands out the plain binary serializer and deserializer, the innermost pair that
 * Base64RecordDataFactory can wrap.
 */
package com.elnefen.capacitor.plugins.learn.v8.record;

public class RawRecordDataFactory implements RecordDataFactory {
    @Override
    public RecordSerializer createSerializer() {
        return new RawRecordSerializer();
    }

    @Override
    public RecordDeserializer createDeserializer() {
        return new RawRecordDeserializer();
    }
}

/*
 * Pairs a serializer with a matching deserializer so that both sides share one binary format.
 */
package com.elnefen.capacitor.plugins.learn.v8.record;

public interface RecordDataFactory {
    RecordSerializer createSerializer();
    RecordDeserializer createDeserializer();
}

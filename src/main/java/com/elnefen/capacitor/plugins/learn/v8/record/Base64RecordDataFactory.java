/*
 * Wraps another record factory so that the serializers and deserializers it hands out pass their
 * bytes through Base64 text, while the wrapped pair handles the record layout.
 */
package com.elnefen.capacitor.plugins.learn.v8.record;

public class Base64RecordDataFactory implements RecordDataFactory {
    private RecordDataFactory baseFactory;

    public Base64RecordDataFactory(RecordDataFactory baseFactory)
    {
        this.baseFactory = baseFactory;
    }

    @Override
    public RecordSerializer createSerializer() {
        return new Base64RecordSerializer(this.baseFactory.createSerializer());
    }

    @Override
    public RecordDeserializer createDeserializer() {
        return new Base64RecordDeserializer(this.baseFactory.createDeserializer());
    }
}

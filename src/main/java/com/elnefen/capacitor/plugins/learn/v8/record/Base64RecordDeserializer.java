/*
 * Turns Base64 text bytes back into a record by decoding them and handing the binary to the
 * wrapped deserializer.
 */
package com.elnefen.capacitor.plugins.learn.v8.record;

import android.util.Log;

import com.elnefen.capacitor.plugins.learn.v8.model.OptimizationRecord;
import com.elnefen.capacitor.plugins.learn.v8.utils.Base64;

public class Base64RecordDeserializer implements RecordDeserializer {
    private RecordDeserializer deserializer;

    public Base64RecordDeserializer(RecordDeserializer deserializer) {
        this.deserializer = deserializer;
    }

    @Override
    public OptimizationRecord deserialize(byte[] data) {
        try {
            // Read with the platform default charset, the same one Base64RecordSerializer uses
            // when it calls getBytes().
            String text = new String(data);

            Log.d("Algorithm", "BASE64:" + text);
            byte[] resultBinary = Base64.decode(text);

            Log.d("Algorithm", "Bytes:" + resultBinary);
            return deserializer.deserialize(resultBinary);
        } catch (Exception exception) {
            return new OptimizationRecord();
        }
    }
}

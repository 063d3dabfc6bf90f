/*
 * Writes a record into a caller-supplied ByteBuffer, section by section in a fixed order, using
 * the layout that StandardRecordSerialization sizes, and returns the buffer's backing array.
 * Values use the buffer's byte order, which is big-endian unless the owner changed it. For the
 * factory's buffer, this gives the same bytes as RawRecordSerializer.
 */
package com.elnefen.capacitor.plugins.learn.v8.serialize;

import com.elnefen.capacitor.plugins.learn.v8.model.OptimizationRecord;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;

public class StandardRecordSerializer implements RecordSerializer {

    /**
     * Owned by the caller and reused on every call, so the next serialize overwrites the array
     * that this call returns.
     */
    ByteBuffer buffer;

    StandardRecordSerializer(ByteBuffer buffer) {
        this.buffer = buffer;
    }

    @Override
    public byte[] serialize(OptimizationRecord serializedData) throws IOException {

        // Checking capacity first turns an undersized buffer into an IOException instead of a
        // BufferOverflowException partway through the record.
        if (buffer.capacity() < StandardRecordSerialization.STANDARD_SERIALIZED_SIZE) {
            throw new IOException("Buffer capacity is to small for the serializer");
        }

        ((Buffer) buffer).clear();

        // Clearing first resets the position to zero, so each call writes from the start; grids go
        // row by row, with cell [i][j] at offset (i*20 + j)*4.
        for (int i = 0; i < 20; i ++) {
            for (int j = 0; j < 20; j ++) {
                buffer.putInt(serializedData.ofm[i][j]);
            }
        }
        for (int i = 0; i < 20; i ++) {
            for (int j = 0; j < 20; j ++) {
                buffer.putInt(serializedData.rfm[i][j]);
            }
        }
        for (int i = 0; i < 20; i ++) {
            for (int j = 0; j < 20; j ++) {
                buffer.putInt(serializedData.cases[i][j]);
            }
        }

        for (int i = 0; i < 20; i ++) {
            buffer.putInt(serializedData.dfm[i]);
        }
        for (int i = 0; i < 20; i ++) {
            buffer.putInt(serializedData.dfCases[i]);
        }

        // The short cubes start at byte 4960, after 4800 bytes of grids and 160 bytes of int
        // arrays.
        for (int i = 0; i < 20; i ++) {
            for (int j = 0; j < 20; j ++) {
                for (int k = 0; k < 20; k ++) {
                    buffer.putShort(serializedData.ret[i][j][k]);
                }
            }
        }

        for (int i = 0; i < 20; i ++) {
            for (int j = 0; j < 20; j ++) {
                for (int k = 0; k < 20; k ++) {
                    buffer.putShort(serializedData.retCases[i][j][k]);
                }
            }
        }

        // The grade sections begin at byte 36960, after the two 16000-byte cubes.
        for (int i = 0; i < 20; i ++) {
            buffer.putDouble(serializedData.firstGradeGraph[i]);
        }
        for (int i = 0; i < 20; i ++) {
            buffer.putInt(serializedData.firstGradeCases[i]);
        }
        for (int i = 0; i < 30; i ++) {
            buffer.putDouble(serializedData.fiGradeGraph[i]);
        }
        for (int i = 0; i < 30; i ++) {
            buffer.putInt(serializedData.fiGradeGraphCases[i]);
        }

        // array() returns the whole backing array, so a buffer larger than 37560 bytes adds
        // trailing bytes beyond the layout; the factory's buffer is exactly that size.
        return buffer.array();
    }
}

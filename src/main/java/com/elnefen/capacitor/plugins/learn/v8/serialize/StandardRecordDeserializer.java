/*
 * Rebuilds an OptimizationRecord from bytes in StandardRecordSerialization's block order: three
 * 20×20 int matrices, two 20-entry int arrays, two 20×20×20 short cubes, then graphs of doubles,
 * each with an int case count. Each read advances the buffer, so the loop order must match the
 * writer's exactly.
 */
package com.elnefen.capacitor.plugins.learn.v8.serialize;

import com.elnefen.capacitor.plugins.learn.v8.model.OptimizationRecord;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Reads back what StandardRecordSerializer writes: the blocks of StandardRecordSerialization in the
 * same order, big-endian. Bytes past the layout are ignored.
 */
public class StandardRecordDeserializer implements RecordDeserializer {

    @Override
    public OptimizationRecord deserialize(byte[] serializedData) throws IOException {
        // Input that is null or too short is rejected before any read, so a partial record is
        // never returned.
        if (serializedData == null || serializedData.length < StandardRecordSerialization.STANDARD_SERIALIZED_SIZE) {
            throw new IOException("Serialized record is shorter than the standard layout");
        }

        // ByteBuffer.wrap starts big-endian, which matches the layout, so no order() call is
        // needed.
        ByteBuffer buffer = ByteBuffer.wrap(serializedData);
        OptimizationRecord record = new OptimizationRecord();

        // The matrices are read row by row, with i outer and j inner. Together the three take 3 ×
        // 400 × 4 = 4800 bytes.
        for (int i = 0; i < 20; i ++) {
            for (int j = 0; j < 20; j ++) {
                record.ofm[i][j] = buffer.getInt();
            }
        }
        for (int i = 0; i < 20; i ++) {
            for (int j = 0; j < 20; j ++) {
                record.rfm[i][j] = buffer.getInt();
            }
        }
        for (int i = 0; i < 20; i ++) {
            for (int j = 0; j < 20; j ++) {
                record.cases[i][j] = buffer.getInt();
            }
        }

        for (int i = 0; i < 20; i ++) {
            record.dfm[i] = buffer.getInt();
        }
        for (int i = 0; i < 20; i ++) {
            record.dfCases[i] = buffer.getInt();
        }

        // Each 20×20×20 cube is 8000 shorts, 16000 bytes, so every entry must fit in -32768 to
        // 32767.
        for (int i = 0; i < 20; i ++) {
            for (int j = 0; j < 20; j ++) {
                for (int k = 0; k < 20; k ++) {
                    record.ret[i][j][k] = buffer.getShort();
                }
            }
        }
        for (int i = 0; i < 20; i ++) {
            for (int j = 0; j < 20; j ++) {
                for (int k = 0; k < 20; k ++) {
                    record.retCases[i][j][k] = buffer.getShort();
                }
            }
        }

        // In total the reads consume 37,560 bytes: 4800 + 160 + 32000 + 160 + 80 + 240 + 120.
        for (int i = 0; i < 20; i ++) {
            record.firstGradeGraph[i] = buffer.getDouble();
        }
        for (int i = 0; i < 20; i ++) {
            record.firstGradeCases[i] = buffer.getInt();
        }
        // This graph has 30 points, not 20, and its case array matches that length.
        for (int i = 0; i < 30; i ++) {
            record.fiGradeGraph[i] = buffer.getDouble();
        }
        for (int i = 0; i < 30; i ++) {
            record.fiGradeGraphCases[i] = buffer.getInt();
        }

        return record;
    }
}

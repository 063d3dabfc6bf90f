/*
 * Writes each array of a record as fixed-width values into one byte stream, in this order: three
 * 20x20 int grids, two 20-entry int arrays, two 20x20x20 short cubes, then the grade graphs as
 * doubles, each followed by its int counts. Each value goes through a small helper that wraps it
 * in a fresh ByteBuffer, which is big-endian by default. The byte order and layout therefore match
 * StandardRecordSerializer, and a successful result is 37560 bytes long.
 */
package com.elnefen.capacitor.plugins.learn.v8.record;

import com.elnefen.capacitor.plugins.learn.v8.model.OptimizationRecord;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

public class RawRecordSerializer implements RecordSerializer {
    @Override
    public byte[] serialize(OptimizationRecord optimizationRecord) {
        // A null record gives an empty array, not the null that the failure path below returns.
        if (optimizationRecord == null)
            return new byte[0];

        ByteArrayOutputStream raw = null;

        try {
            raw = new ByteArrayOutputStream();
            // Grids are written row by row, so cell [i][j] lands at offset (i*20 + j)*4; for
            // example, [1][2] is at 88.
            for (int i = 0; i < 20; i++) {
                for (int j = 0; j < 20; j++) {
                    writeInt(raw, optimizationRecord.ofm[i][j]);
                }
            }
            for (int i = 0; i < 20; i++) {
                for (int j = 0; j < 20; j++) {
                    writeInt(raw, optimizationRecord.rfm[i][j]);
                }
            }
            for (int i = 0; i < 20; i++) {
                for (int j = 0; j < 20; j++) {
                    writeInt(raw, optimizationRecord.cases[i][j]);
                }
            }

            for (int i = 0; i < 20; i++) {
                writeInt(raw, optimizationRecord.dfm[i]);
            }
            for (int i = 0; i < 20; i++) {
                writeInt(raw, optimizationRecord.dfCases[i]);
            }

            // Shorts take two bytes each, so each 20x20x20 cube adds 16000 bytes.
            for (int i = 0; i < 20; i++) {
                for (int j = 0; j < 20; j++) {
                    for (int k = 0; k < 20; k++) {
                        writeShort(raw, optimizationRecord.ret[i][j][k]);
                    }
                }
            }

            for (int i = 0; i < 20; i++) {
                for (int j = 0; j < 20; j++) {
                    for (int k = 0; k < 20; k++) {
                        writeShort(raw, optimizationRecord.retCases[i][j][k]);
                    }
                }
            }

            for (int i = 0; i < 20; i++) {
                writeDouble(raw, optimizationRecord.firstGradeGraph[i]);
            }
            for (int i = 0; i < 20; i++) {
                writeInt(raw, optimizationRecord.firstGradeCases[i]);
            }
            for (int i = 0; i < 30; i++) {
                writeDouble(raw, optimizationRecord.fiGradeGraph[i]);
            }
            for (int i = 0; i < 30; i++) {
                writeInt(raw, optimizationRecord.fiGradeGraphCases[i]);
            }
            
            return raw.toByteArray();

        } catch (IOException exc) {
            exc.printStackTrace();
        } catch (Exception exc) {
        } finally {
            try {
                if (raw != null) {
                    raw.close();
                }
            } catch (IOException ex) {
                // Ignored close exceptions
            }
        }

        // Reached only after an exception; null marks a failed serialization.
        return null;
    }

    /**
     * Each helper allocates a new big-endian buffer of the value's width and copies its backing
     * array to the stream; for example, the int 1 becomes 00 00 00 01.
     */
    private void writeShort(ByteArrayOutputStream raw, short value) throws IOException {
        raw.write(ByteBuffer.allocate(2).putShort(value).array());
    }

    private void writeDouble(ByteArrayOutputStream raw, double value) throws IOException {
        raw.write(ByteBuffer.allocate(8).putDouble(value).array());
    }

    private void writeInt(ByteArrayOutputStream raw, int value) throws IOException {
        raw.write(ByteBuffer.allocate(4).putInt(value).array());
    }
}

/*
 * Defines the element counts and byte widths of the binary record layout and derives its total
 * size, which is used to size and check the serialization buffers.
 */
package com.elnefen.capacitor.plugins.learn.v8.serialize;

public class StandardRecordSerialization {
    /**
     * Byte widths of an int, a short and a double as ByteBuffer writes them.
     */
    public static int DWORD_SIZE = 4;
    public static int WORD_SIZE = 2;
    public static int DOUBLE_SIZE = 8;

    public static int OFM_COUNT = 20*20;
    public static int RFM_COUNT = 20*20 ;
    public static int CASES_COUNT = 20*20;
    public static int DFM_COUNT = 20;
    public static int DF_CASES_COUNT = 20;
    public static int RET_COUNT = 20*20 * 20;
    public static int RET_CASES_COUNT = 20*20 * 20;
    public static int FIRST_GRADE_GRAPH_COUNT = 20;
    public static int FIRST_GRADE_CASES_COUNT = 20;
    public static int FI_GRADE_GRAPH_COUNT = 30;
    public static int FI_GRADE_GRAPH_CASES_COUNT = 30;

    /**
     * Sums count times width for each section: three int grids of 1600 bytes, two int arrays of
     * 80, two short cubes of 16000, 160 and 80 for the first-grade arrays, and 240 and 120 for the
     * fi-grade arrays, giving 37560 bytes in all.
     */
    public static int STANDARD_SERIALIZED_SIZE = OFM_COUNT * DWORD_SIZE
            + RFM_COUNT * DWORD_SIZE
            + CASES_COUNT * DWORD_SIZE
            + DFM_COUNT * DWORD_SIZE
            + DF_CASES_COUNT * DWORD_SIZE
            + RET_COUNT * WORD_SIZE
            + RET_CASES_COUNT * WORD_SIZE
            + FIRST_GRADE_GRAPH_COUNT * DOUBLE_SIZE
            + FIRST_GRADE_CASES_COUNT * DWORD_SIZE
            + FI_GRADE_GRAPH_COUNT * DOUBLE_SIZE
            + FI_GRADE_GRAPH_CASES_COUNT * DWORD_SIZE;
}

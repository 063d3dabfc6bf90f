/*
 * Holds the tables of an optimization record as public arrays sized by the constants below. Every
 * cell is zero on construction, and the record can be serialized or cloned. Callers read and write
 * cells directly, so valid indexes are 0 to 19 for the 20-sized dimensions and 0 to 29 for the two
 * Fi-grade graph arrays.
 */
package com.elnefen.capacitor.plugins.learn.v8.model;

import java.io.Serializable;

public class OptimizationRecord implements Serializable, Cloneable {

    /**
     * The constructor sizes its arrays with these constants.
     */
    public final static int FI_GRADE_GRAPH_CASES_SIZE = 30;

    public final static int FI_GRADE_GRAPH_SIZE = 30;
    public final static int OFM_SIZE_X = 20;
    public final static int CASES_SIZE_X = 20;
    public final static int DFM_SIZE = 20;
    public final static int CASES_SIZE_Y = 20;
    public final static int OFM_SIZE_Y = 20;
    /**
     * Flattened element count, 20 × 20 = 400; the constructor allocates by the X and Y sizes, not
     * by this product.
     */
    public final static int OFM_SIZE = OFM_SIZE_X * OFM_SIZE_Y;
    public final static int CASES_SIZE = CASES_SIZE_X * CASES_SIZE_Y;
    public final static int DF_CASES_SIZE = DFM_SIZE;
    public final static int FIRST_GRADE_GRAPH_SIZE = 20;
    public final static int RFM_SIZE_X = 20;
    public final static int FIRST_GRADE_CASES_SIZE = 20;
    public final static int RFM_SIZE_Y = 20;
    public final static int RET_SIZE_X = 20;
    public final static int RET_SIZE_Y = 20;
    public final static int RET_SIZE_Z = 20;
    public final static int RET_CASES_SIZE_X = 20;
    public final static int RET_CASES_SIZE_Y = 20;
    public final static int RFM_SIZE = RFM_SIZE_X * RFM_SIZE_Y;
    /**
     * 20 × 20 × 20 = 8000 cells.
     */
    public final static int RET_SIZE = RET_SIZE_X * RET_SIZE_Y * RET_SIZE_Z;
    public final static int RET_CASES_SIZE_Z = 20;
    public final static int RET_CASES_SIZE = RET_CASES_SIZE_X * RET_CASES_SIZE_Y * RET_CASES_SIZE_Z;
    /**
     * Changing this makes records serialized earlier fail to deserialize.
     */
    private final static long serialVersionUID = -4182263040558170704L;
    public int[][] ofm;
    public int[][] rfm;
    public int[][] cases;
    public int[] dfm;
    public int[] dfCases;
    public short[][][] ret;
    public short[][][] retCases;
    public double[] firstGradeGraph;
    public int[] firstGradeCases;
    public double[] fiGradeGraph;
    public int[] fiGradeGraphCases;

    public OptimizationRecord() {
        // Every cell starts at 0.
        ofm = new int[OFM_SIZE_X][OFM_SIZE_Y];
        rfm = new int[RFM_SIZE_X][RFM_SIZE_Y];
        cases = new int[CASES_SIZE_X][CASES_SIZE_Y];
        dfm = new int[DFM_SIZE];
        dfCases = new int[DF_CASES_SIZE];
        ret = new short[RET_SIZE_X][RET_SIZE_Y][RET_SIZE_Z];
        retCases = new short[RET_CASES_SIZE_X][RET_CASES_SIZE_Y][RET_CASES_SIZE_Z];
        firstGradeGraph = new double[FIRST_GRADE_GRAPH_SIZE];
        firstGradeCases = new int[FIRST_GRADE_CASES_SIZE];
        fiGradeGraph = new double[FI_GRADE_GRAPH_SIZE];
        fiGradeGraphCases = new int[FI_GRADE_GRAPH_CASES_SIZE];
    }

    /**
     * Object.clone makes a shallow copy, so the copy shares every array with the original and a
     * write to a cell shows up in both. Since the class is Cloneable the exception does not occur,
     * but callers must still handle it.
     */
    public OptimizationRecord getCopy() throws CloneNotSupportedException {
        return (OptimizationRecord) this.clone();
    }
}

package com.elnefen.capacitor.plugins.learn.v8.model;

import java.io.Serializable;
import java.lang.reflect.Array;

/**
 * getCopy uses Object.clone, which is shallow: the copy shares every array with the original, so
 * writing into one record's matrix changes the other.
 */
public class OptimizationRecord implements Serializable, Cloneable {

    /**
     * The constructor sizes its arrays with literals that match these constants. Change both
     * together.
     */
    public final static int FI_GRADE_GRAPH_CASES_SIZE = 30;

    public final static int FI_GRADE_GRAPH_SIZE = 30;
    public final static int OFM_SIZE_X = 20;
    public final static int CASES_SIZE_X = 20;
    public final static int DFM_SIZE = 20;
    public final static int CASES_SIZE_Y = 20;
    public final static int OFM_SIZE_Y = 20;
    /**
     * 20 × 20 = 400 cells. RET_SIZE and RET_CASES_SIZE are 20 × 20 × 20 = 8000.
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
    public final static int RET_SIZE = RET_SIZE_X * RET_SIZE_Y * RET_SIZE_Z;
    public final static int RET_CASES_SIZE_Z = 20;
    public final static int RET_CASES_SIZE = RET_CASES_SIZE_X * RET_CASES_SIZE_Y * RET_CASES_SIZE_Z;
    /**
     * Changing this makes previously serialized records fail to deserialize.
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
        int[] ofmDimensions = new int[2];
        ofmDimensions[1] = 20;
        ofmDimensions[0] = 20;
        // Array.newInstance with a dimensions array gives a rectangular 20 × 20 matrix with every
        // cell 0.
        ofm = (int[][]) Array.newInstance(int.class, ofmDimensions);
        int[] rfmDimensions = new int[2];
        rfmDimensions[1] = 20;
        rfmDimensions[0] = 20;
        rfm = (int[][]) Array.newInstance(int.class, rfmDimensions);
        int[] casesDimensions = new int[2];
        casesDimensions[1] = 20;
        casesDimensions[0] = 20;
        cases = (int[][]) Array.newInstance(int.class, casesDimensions);
        dfm = new int[20];
        dfCases = new int[20];
        int[] retDimensions = new int[3];
        retDimensions[2] = 20;
        retDimensions[1] = 20;
        retDimensions[0] = 20;
        // 20 × 20 × 20 shorts, all starting at 0.
        ret = (short[][][]) Array.newInstance(short.class, retDimensions);
        int[] retCasesDimensions = new int[3];
        retCasesDimensions[2] = 20;
        retCasesDimensions[1] = 20;
        retCasesDimensions[0] = 20;
        retCases = (short[][][]) Array.newInstance(short.class, retCasesDimensions);
        firstGradeGraph = new double[20];
        firstGradeCases = new int[20];
        // Sized 30, matching FI_GRADE_GRAPH_SIZE and FI_GRADE_GRAPH_CASES_SIZE; the other
        // one-dimensional arrays are 20.
        fiGradeGraph = new double[30];
        fiGradeGraphCases = new int[30];
    }

    /**
     * Shallow copy: the arrays are shared with this record.
     */
    public OptimizationRecord getCopy() throws CloneNotSupportedException {
        return (OptimizationRecord) this.clone();
    }
}

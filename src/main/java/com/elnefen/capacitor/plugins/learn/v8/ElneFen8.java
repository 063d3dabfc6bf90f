/*
 * Schedules the next review of one item from a grade and adapts a learning model shared across the
 * collection. The constructor copies the item's fields and the collection's optimization record
 * into instance fields. execute then runs three steps in order: InitializeOptimizationRecord
 * copies the record into a working copy; GetRepetitionData updates that copy's matrices and
 * computes a new A-factor, interval and U-factor; CommitOptimizationRecord copies the working
 * record back and applies the new values. Finally the fields are written back to the item and the
 * collection. Every regression helper leaves its result in the shared gA and gB fields, so which
 * helper ran last decides what the next reader sees.
 */
package com.elnefen.capacitor.plugins.learn.v8;

import android.util.Log;

import com.elnefen.capacitor.plugins.learn.v8.exceptions.AlgorithmException;
import com.elnefen.capacitor.plugins.learn.v8.model.Collection;
import com.elnefen.capacitor.plugins.learn.v8.model.Item;
import com.elnefen.capacitor.plugins.learn.v8.model.OptimizationRecord;

public class ElneFen8 {

    /* --------------------------------------------------------------------------------------------
     Constants and related types:
     -------------------------------------------------------------------------------------------- */

    private static final float fGradeMax = 5.2f;
    private static final int maxMercyOrdinal = 1000000;
    /**
     * Length of every scratch array used for regressions, and the largest A-factor AF2Categ
     * accepts.
     */
    private static final int maxNumbers = 50;


    /* --------------------------------------------------------------------------------------------
    Variables:
    -------------------------------------------------------------------------------------------- */

    private int interval;
    /**
     * Item state, loaded by updateInternalData and written back by updateItem.
     * CommitOptimizationRecord overwrites repetitions, lapses, interval, aFactor, uFactor and
     * lastRepetition with the values GetRepetitionData computed.
     */
    private int lastRepetition;
    private short firstGrade;
    private float aFactor;
    private float uFactor;
    private short repetitions;
    private short lapses;

    /**
     * Inputs of a single run: the grade just given, the current day number and the item being
     * graded.
     */
    private short grade;
    private int today;
    private Item item;

    // The collection's optimization attributes
    private Collection collection;

    /**
     * Results of GetRepetitionData. They reach the item state only through
     * CommitOptimizationRecord.
     */
    private float newAFactor;
    private float newUFactor;
    private int newInterval;

    private short requestedFI;
    /**
     * Days between the last repetition and today. It scales both the estimated optimal factor and
     * the next interval.
     */
    private int usedInterval;
    private int optimumInterval;
    private float normalizedGrade;
    private float expectedFI;
    private float estimatedFI;
    private float repetitionsCategory;

    /**
     * optRec is the committed record shared with the collection, and tempOptRec is the working
     * copy every update in a run writes to. optRecDiffer is true while tempOptRec may hold changes
     * that have not been committed.
     */
    private OptimizationRecord optRec;
    private OptimizationRecord tempOptRec;
    private float oldOF, newOF;
    private float oldRF, newRF;
    private float cases2;
    private short newRepetitions;
    private short newLapses;
    private float ordinal;
    private boolean optRecDiffer;
    private long repetitionHistory;

    /**
     * Slope and intercept shared by all regression helpers. A caller must read them right after
     * the helper that set them, because any later regression overwrites them.
     */
    private float gA, gB;
    /**
     * Smallest and largest of the four candidate grades averaged in NormalizeGrade.
     */
    private float nGMin, nGMax;


    /* --------------------------------------------------------------------------------------------
    Public Constructor:
    -------------------------------------------------------------------------------------------- */

    public ElneFen8(Collection collection, Item item, short grade, int today) {
        // The constructor only stores its inputs and takes snapshots; nothing is computed until
        // execute runs.
        this.collection = collection;
        this.item = item;
        this.grade = grade;
        this.today = today;

        // Must run after item and collection are assigned, because it reads both.
        updateInternalData();
    }


    /* --------------------------------------------------------------------------------------------
    Private Methods:
    -------------------------------------------------------------------------------------------- */

    private void updateInternalData() {

        // Copies every item field into the matching instance field so the algorithm works on
        // fields and touches the item only in updateItem.
        this.interval = this.item.getNextInterval();
        this.lastRepetition = this.item.getLastRep();
        this.firstGrade = this.item.getFirstGrade();
        this.repetitions = this.item.getRepetitions();
        this.lapses = this.item.getLapses();
        // An A-factor of 0 is treated as unset and replaced by 3, which is category 7 in Categ2AF
        // (1.2 + 6 * 0.3).
        this.aFactor = this.item.getAFactor() == 0 ? 3f : this.item.getAFactor();
        this.uFactor = this.item.getUFactor();
        this.estimatedFI = this.item.getEstimatedFI();
        this.expectedFI = this.item.getExpectedFI();
        this.normalizedGrade = this.item.getNormalizedGrade();
        this.repetitionsCategory = this.item.getRepetitionsCategory();
        // For an item never reviewed, getLastRep is 0, so this equals today. GetRepetitionData
        // recomputes it only when lastRepetition > 0.
        this.usedInterval = Math.abs(this.today - this.item.getLastRep());

        this.requestedFI = this.collection.getRequestedFi();

        this.optRec = this.collection.getOptimizationRecord();
        // A collection without a record gets the defaults. The record reaches the collection only
        // through updateCollection.
        if (this.optRec == null) this.optRec = CreateNewOptimizationRecord();
    }

    /**
     * All learning goes into tempOptRec. An exception thrown before CommitOptimizationRecord
     * therefore leaves optRec, and the record object the collection holds, unchanged.
     */
    private void executeAlgorithm() {
        InitializeOptimizationRecord();
        GetRepetitionData();
        CommitOptimizationRecord();
    }


    /* --------------------------------------------------------------------------------------------
    Public Methods:
    -------------------------------------------------------------------------------------------- */

    public void execute() {

        try {
            // On an AlgorithmException the item is reset to new-item values and the run is
            // repeated once. A second failure is not caught, so it propagates and updateItem is
            // never reached.
            executeAlgorithm();
        } catch (AlgorithmException ex) {
            Log.e("ElneFen Algorithm", "Encountered error during the execution", ex);
            resetItem();
            executeAlgorithm();
        }

        // Update results into our item and collection instances
        updateItem();
        // After a commit, optRec is a copy made by getCopy, so the collection receives a different
        // object than the one it supplied.
        updateCollection();
    }

    public Item getItem() {
        return this.item;
    }

    public Collection getCollection() {
        return this.collection;
    }

    private void updateCollection() {
        this.collection.setOptimizationRecord(this.optRec);
    }

    /**
     * Writes every snapshot field back. If called before execute, it stores the values read at
     * construction, except that an A-factor of 0 becomes 3.
     */
    public void updateItem() {
        this.item.setNextInterval(this.interval);
        this.item.setLastRep(this.lastRepetition);
        this.item.setFirstGrade(this.firstGrade);
        this.item.setRepetitions(this.repetitions);
        this.item.setLapses(this.lapses);
        this.item.setAFactor(this.aFactor);
        this.item.setUFactor(this.uFactor);
        this.item.setEstimatedFI(this.estimatedFI);
        this.item.setExpectedFI(this.expectedFI);
        this.item.setNormalizedGrade(this.normalizedGrade);
        this.item.setRepetitionsCategory(this.repetitionsCategory);
    }


    /* --------------------------------------------------------------------------------------------
    Private Methods:
    -------------------------------------------------------------------------------------------- */

    /*
     * Returns a random int number, between 0 (inclusive) and max (exclusive).
     */
    protected int Random(int max) {
        // Math.random lies in [0, 1), so for max = 1000 the result is 0..999.
        return (int) (Math.random() * max);
    }

    private void resetItem() {

        if (this.item == null) {
            return;
        }

        // A first grade of 6 means none has been recorded yet; UpdateGradeVsAF skips items in that
        // state. The remaining values match CreateNewItemOptimizationData.
        this.item.setFirstGrade((short)6);
        this.item.setLastRep(0);
        this.item.setNextInterval(0);
        this.item.setRepetitions((short)0);
        this.item.setLapses((short)0);
        this.item.setAFactor(3);
        this.item.setUFactor(0);
        this.item.setEstimatedFI(0);
        this.item.setExpectedFI(0);
        this.item.setNormalizedGrade(0);
        this.item.setRepetitionsCategory(0);

        // Update internal data with new fields
        updateInternalData();
    }

    /**
     * Maps an A-factor to category 1..20 in steps of 0.3 from 1.2. Values below 1.2 or above 50
     * throw, which execute handles by resetting the item.
     */
    private short AF2Categ(float AF) {

        if (AF < 1.2 || (AF > maxNumbers)) {
            throw new AlgorithmException("AF out of scope");
        }

        // Example: AF 3.0 gives round(1.8 / 0.3) + 1 = 7, and AF 1.3 gives round(0.33) + 1 = 1.
        var Categ = (short) (Math.round((AF - 1.2) / 0.3) + 1);

        // AF 7.5 would give 22; everything above category 20 (AF 6.9) shares the last category.
        if (Categ > 20) {
            Categ = 20;
        }

        return Categ;
    }

    /**
     * The checked CloneNotSupportedException is wrapped as AlgorithmException so it follows the
     * same reset-and-retry path in execute.
     */
    private void MoveTemp2Opt() {

        try {
            optRec = tempOptRec.getCopy();
        } catch (CloneNotSupportedException e) {
            throw new AlgorithmException(e);
        }

        // Both records now hold the same data, so GetRepetitionData need not refresh the working
        // copy.
        optRecDiffer = false;
    }

    private void MoveOpt2Temp() {


        try {
            tempOptRec = optRec.getCopy();
        } catch (CloneNotSupportedException e) {
            throw new AlgorithmException(e);
        }

        optRecDiffer = false;
    }

    // Copies the optimization record into the working copy
    public void InitializeOptimizationRecord() {
        MoveOpt2Temp();
    }

    /**
     * Default optimal factor for A-factor category i and repetition j. For j = 1 it is exp(0.91 -
     * 0.057(i-1)), about 2.48 for i = 1. For j = 2 it is the A-factor itself. For j >= 3 it is 1.2
     * + (AF - 1.2)/(j-1); for example i = 7 (AF 3.0), j = 3 gives 2.1.
     */
    private static float TheoreticalOF(short i, short j) {

        float AF = Categ2AF(i);

        switch (j) {
            case 1:
                return SafeExp((i - 1) * -0.057f + 0.91f);

            case 2:
                return AF;

            default:
                return 1.2f + (AF - 1.2f) * (float) Math.pow(j - 1, -1);

        }
    }

    /*
     * Creates an OptimizationRecord and initializes it all with default values
     */
    public static OptimizationRecord CreateNewOptimizationRecord() {


        // Eighteen seed values copied one-for-one into fiGradeGraph, each starting with a case
        // count of 1.
        final float[] ELNEFEN16 = {4.80f, 4.70f, 4.60f, 4.50f, 4.40f, 4.30f, 4.20f, 4.10f, 4.05f, 3.95f, 3.90f, 3.80f, 3.74f, 3.65f, 3.55f, 3.48f, 3.39f, 3.30f};

        OptimizationRecord result = new OptimizationRecord();

        int i, j;

        // ==================== RF MATRIX =======================
        for (i = 1; i <= 20; i++) {
            for (j = 1; j <= 20; j++) {
                result.cases[i - 1][j - 1] = 0;
                result.rfm[i - 1][j - 1] = Math.round(1000f * TheoreticalOF((short)i, (short)j));
                result.ofm[i - 1][j - 1] = result.rfm[i - 1][j - 1];
            }
        }
        // ==================== FIRST GRADE vs. INITIAL AFACTOR
        for (i = 1; i <= 20; i++) {
            // Seeds the first-grade graph from the same curve GetFirstGradeAB starts from (a =
            // -0.67, b = 2.4). For example category 1 (AF 1.2) gives 5.2 - exp(1.596), about 0.27.
            result.firstGradeGraph[i - 1] = AFactor2FirstGrade(Categ2AF((short)i), -0.67f, 2.4f);
            result.firstGradeCases[i - 1] = 1;
        }

        // ==================== FI GRADE GRAPH
        for (i = 1; i <= 18; i++) {
            result.fiGradeGraph[i - 1] = ELNEFEN16[i - 1];
            result.fiGradeGraphCases[i - 1] = 1;
        }
        // ==================== DF MATRIX
        for (i = 2; i <= 20; i++) {
            result.dfm[i - 1] = 10000;
            result.dfCases[i - 1] = 1;
        }

        return result;
    }

    /**
     * Returns LastInterval shifted by a random amount. The shift is at most about 0.98 * val,
     * capped at 80, and the result is at least 1.
     */
    int Disperse(float LastInterval, float val) {
        int Mean = Math.round(LastInterval);

        if (val >= LastInterval) {
            val = LastInterval - 1.0f;
        }

        if (val > 80) {
            val = 80;
        }

        // When Random returns 0, x is 0. When it returns 999, x is -10.857763 * ln(1 - 0.9889),
        // about 48.9. Larger draws therefore give larger x.
        float x = (float) Math.log(1.0 - Random(1000) / 2.0f * 1.9797938f / 1000.0) * -10.857763f;

        float spread;

        if (Random(1000) > 500) {
            spread = -x;
        } else {
            spread = x;
        }

        // Example: LastInterval 10, val 5 and x = 25 give 10 +/- 2.5, which rounds to 13 or 8.
        float val2 = LastInterval + spread / 50.0f * val;

        if (val2 < 1.0f) {
            val2 = 1.0f;
        }

        return Math.round(val2);
    }

    /**
     * Fits a weighted line of D-factor against A-factor over categories 1..20. Point 1 is fixed at
     * (1.2, 1.0); the others come from dfm / 10000, weighted by dfCases. CalculateOF reads the
     * resulting gA and gB.
     */
    private void CalculateAB() {

        final short maxAF = 20;

        int i;

        float[] afs = new float[maxNumbers];
        float[] ofs = new float[maxNumbers];
        float[] ofcs = new float[maxNumbers];

        gA = 0.004f;
        this.gB = 0.98f;

        //  ==================== CALCULATE OFs from DFs

        afs[0] = 1.2f;
        ofs[0] = 1.0f;
        ofcs[0] = 1.0f;

        for (i = 2; i <= maxAF; i++) {
            afs[i - 1] = Categ2AF((short)i);
            ofs[i - 1] = (float) tempOptRec.dfm[i - 1] / 10000f;
            ofcs[i - 1] = tempOptRec.dfCases[i - 1];
        }

        LinearRegressionAB(afs, ofs, ofcs, maxAF);

        // ==================== Exception to the rule -
        // ==================== some A-factors change slope so abruptly
        // ==================== that the rule needs to be violated
        // ENSURE that gA is not less than -0.5 or more than 0.5

        if (gA < -0.5f || gA > 0.5f) {
            // Clamps the slope to [-0.5, 0.5] while keeping the line's value at AF 3.6. Example:
            // gA 0.8 and gB 0 give 2.88 at 3.6; with gA 0.5 the intercept becomes 2.88 - 1.8 =
            // 1.08.
            float newB = gB + gA * 3.6f;

            if (gA > 0.5f) {
                gA = 0.5f;
            }
            if (gA < -0.5f) {
                gA = -0.5f;
            }

            gB = newB - gA * 3.6f;
        }

    }

    /**
     * For one A-factor category, fits log(RF - 1.2) against log(repetition - 1) over repetitions
     * 3..20, with the intercept fixed at log(AF - 1.2). The slope is then minus the D-factor in OF
     * = 1.2 + (AF - 1.2)(n - 1)^-D.
     */
    private void CalculateDFactor(short CurrentAF) {

        short i;

        float[] RViX = new float[maxNumbers];
        float[] RViY = new float[maxNumbers];
        float[] RViC = new float[maxNumbers];
        float[] DViX = new float[maxNumbers];
        float[] DViY = new float[maxNumbers];

        for (i = 3; i <= 20; i++) {
            RViX[i - 3] = i;
            RViY[i - 3] = (float) tempOptRec.rfm[CurrentAF - 1][i - 1] / 1000;
            RViC[i - 3] = tempOptRec.cases[CurrentAF - 1][i - 1];
        }

        // A row with no cases gets weight 1 on repetition 20. This keeps the weighted sum of x
        // squared above zero, so the fit goes through that value instead of returning slope 0.
        boolean nulRow = true;
        for (i = 3; i <= 20; i++) {
            if (RViC[i - 3] > 0) {
                nulRow = false;
            }
        }

        if (nulRow) {
            RViC[20 - 3] = 1;
        }

        for (i = 1; i <= 18; i++) {

            // An RF at or below 1.21 gives -10000, which the clamp below turns into -4, so every y
            // lies in [-4, 4].
            if (RViY[i - 1] > 1.21) {
                DViY[i - 1] = (float) Math.log(RViY[i - 1] - 1.2);
            } else {
                DViY[i - 1] = -10000;
            }

            if (DViY[i - 1] < -4f) {
                DViY[i - 1] = -4f;
            }
            if (DViY[i - 1] > 4f) {
                DViY[i - 1] = 4f;
            }

            DViX[i - 1] = (float) Math.log(RViX[i - 1] - 1);
        }

        // FixedLinearRegressionAB reads gB as its fixed intercept, so this assignment must come
        // directly before the call.
        gB = (float) Math.log(Categ2AF(CurrentAF) - 1.2);


        FixedLinearRegressionAB(DViX, DViY, RViC, (short)18);


        // The slope is minus the D-factor. For example, slope -0.8 stores 8000; the stored value
        // is kept within 0..30000.
        float d = -gA * 10000f;

        if (d < 0) {
            d = 0;
        }
        if (d > 30000f) {
            d = 30000f;
        }

        tempOptRec.dfm[CurrentAF - 1] = Math.round(d);


        // ==================== calculate total cases
        float fTotalCases = 0;
        for (i = 1; i <= 18; i++) {
            fTotalCases += Math.round(RViC[i - 1]);
        }
        if (fTotalCases > 60000) {
            fTotalCases = 60000;
        }


        tempOptRec.dfCases[CurrentAF - 1] = Math.round(fTotalCases);

    }

    private void CalculateDFactors() {

        // ==================== CALCULATE D-factor of each A-factor category by REGRESSION OF LOG(RF-1.2) USING LOG(repetition-1)
        short AF;
        // Category 1 is skipped because its A-factor 1.2 would make the fixed intercept log(0).
        for (AF = 2; AF <= 20; AF++) {
            CalculateDFactor(AF);
        }
    }

    /**
     * Rebuilds columns 2..20 of ofm rows 2..20 from the line CalculateAB left in gA and gB. Row 1
     * is fixed at 1.2, and column 1 comes from CalculateFirstRow.
     */
    private void CalculateOF() {

        short CurrentAF;
        float AF;
        int J;
        float df, of;

        // ==================== OF for first repetition must be constant
        for (J = 2; J <= 20; J++) {
            tempOptRec.ofm[1 - 1][J - 1] = 1200; // that is Categ2AF(1)
        }

        for (CurrentAF = 2; CurrentAF <= 20; CurrentAF++) {

            AF = Categ2AF(CurrentAF);

            for (J = 2; J <= 20; J++) {
                df = DFactorFromAB(AF);

                // Example: AF 3.0, D-factor 1 and J = 3 give 1.2 + 1.8 / 2 = 2.1, stored as 2100.
                of = 1.2f + (AF - 1.2f) * (float) Math.pow(J - 1, -df);

                tempOptRec.ofm[CurrentAF - 1][J - 1] = Math.round(of * 1000f);
            }
        }
    }

    /*
     * ************************************************************************
     * RF MATRIX
     * ***********************************************************************
     */

    private float Categ2UF(short AFactorCateg, short RepCateg, short Inspected) {

        // Converts a U-factor category to a U-factor value. In repetition column 1 the value
        // equals the category (1..20). Otherwise it is 1 + AF/20 * category, so AF 3.0 spans
        // 1.15..4.0.
        float AFactor = Categ2AF(AFactorCateg);

        float df;

        if (RepCateg == 1) {
            return Inspected;
        }

        df = AFactor / 20.0f;

        return df * Inspected + 1.0f;

    }

    /**
     * Inverse of Categ2UF: the U-factor is clamped to the range of categories 1..20 and scaled
     * linearly. Example with AF 3.0 and a repetition above 1: UF 2.575 gives round(1.425 / 2.85 *
     * 19) + 1 = 11.
     */
    private short UF2Categ(short AFactorCateg, short RepCateg, float UF) {

        float UFMin, UFMax, RF;
        UFMin = Categ2UF(AFactorCateg, RepCateg, (short)1);
        UFMax = Categ2UF(AFactorCateg, RepCateg, (short)20);

        if (UF < UFMin) {
            UF = UFMin;
        }
        if (UF > UFMax) {
            UF = UFMax;
        }

        RF = Math.round((UF - UFMin) / (UFMax - UFMin) * 19f) + 1f;
        short result = (short) RF;

        if (result > 20) {
            result = 20;
        }
        if (result < 1) {
            result = 1;
        }

        return result;
    }

    /**
     * Returns the decay rate of recall for one matrix cell. With no cases it returns -ln(0.9)/RF
     * from rfm, so UpdateRFMatrix gets the stored RF back. Otherwise it fits ln(recall fraction)
     * against U-factor through the origin and returns minus the slope.
     */
    private float CalculateDecay(short AFactorCateg, short RepCateg) {

        float[] RViX = new float[maxNumbers];
        float[] RViY = new float[maxNumbers];
        float[] RViC = new float[maxNumbers];
        float[] RViNY = new float[maxNumbers];
        short i;

        if (tempOptRec.cases[AFactorCateg - 1][RepCateg - 1] == 0) {
            return -(float) Math.log(0.9) / ((float) tempOptRec.rfm[AFactorCateg - 1][RepCateg - 1] / 1000f);
        }

        for (i = 1; i <= 20; i++) {
            RViX[i - 1] = Categ2UF(AFactorCateg, RepCateg, i);
            RViC[i - 1] = tempOptRec.retCases[AFactorCateg - 1][RepCateg - 1][i - 1];
            // Recall fraction is the number of successful reviews over all reviews in that
            // U-factor bucket. Empty buckets get weight 0.
            if (RViC[i - 1] > 0) {
                RViY[i - 1] = (float) tempOptRec.ret[AFactorCateg - 1][RepCateg - 1][i - 1] / tempOptRec.retCases[AFactorCateg - 1][RepCateg - 1][i - 1];
            } else {
                RViY[i - 1] = 0;
            }
        }

        for (i = 1; i <= 20; i++) {
            RViNY[i - 1] = 0;
            if (RViC[i - 1] > 0) {
                if (RViY[i - 1] > 0) {
                    RViNY[i - 1] = (float) Math.log(RViY[i - 1]);
                } else {
                    // A bucket with no successes would take log(0); it is set to -3, the same
                    // floor applied to all values below.
                    RViNY[i - 1] = -3f;
                }
            }
            if (RViNY[i - 1] < -3f) {
                RViNY[i - 1] = -3f;
            }
        }

        // A fixed intercept of 0 means recall is 1 at U-factor 0.
        gB = 0;
        FixedLinearRegressionAB(RViX, RViNY, RViC, (short)20);

        return -gA;
    }

    /**
     * Fits ln(5.2 - first grade) against A-factor from the committed optRec, not from the working
     * copy. It leaves gA and gB for FirstGrade2AFactor.
     */
    private void GetFirstGradeAB() {

        float[] AFViX = new float[maxNumbers];
        float[] AFViY = new float[maxNumbers];
        float[] AFViNY = new float[maxNumbers];
        float[] AFViC = new float[maxNumbers];

        short i;

        gA = -0.67f;
        gB = 2.4f;

        for (i = 1; i <= 20; i++) {
            AFViX[i - 1] = Categ2AF(i);
            AFViY[i - 1] = (float) optRec.firstGradeGraph[i - 1];
            AFViC[i - 1] = optRec.firstGradeCases[i - 1];
        }

        for (i = 1; i <= 20; i++) {
            AFViNY[i - 1] = (float) Math.log(fGradeMax - AFViY[i - 1]);
        }

        LinearRegressionAB(AFViX, AFViNY, AFViC, (short)20);
    }

    private static float AFactor2FirstGrade(float AFactor, float a, float b) {
        // Clamped to the grade range 0..5.
        float result = fGradeMax - SafeExp(a * AFactor + b);

        if (result < 0) {
            result = 0;
        }
        if (result > 5) {
            result = 5;
        }
        return result;
    }

    /**
     * Inverts the fitted first-grade curve: AF = (ln(5.2 - grade) - b) / a, clamped to 1.2..6.9.
     * Example with a = -0.67 and b = 2.4: grade 4 gives (0.182 - 2.4) / -0.67, about 3.31.
     */
    private float FirstGrade2AFactor(float FirstGrade) {
        if (FirstGrade > 5f) {
            FirstGrade = 5f;
        }
        if (FirstGrade < 0) {
            FirstGrade = 0;
        }

        GetFirstGradeAB();

        float result;

        if (gA != 0) {
            result = ((float) Math.log(fGradeMax - FirstGrade) - gB) / gA;
        } else {
            result = 6.9f;
        }

        if (result < 1.2) {
            result = 1.2f;
        }
        if (result > 6.9) {
            result = 6.9f;
        }

        // Comparisons with NaN are false, so a NaN passes through the clamps above and is caught
        // only here.
        if (Float.isNaN(result)) {
            result = 3.0f;
        }

        if (Float.isInfinite(result)) {
            result = 3.0f;
        }

        return result;
    }

    /**
     * Linearly interpolates ofm along the repetition axis and divides by 1000. RepCateg must be at
     * least 1. Example: row values 2100 and 1800 at categories 3 and 4, with RepCateg 3.4, give
     * 2100 - 0.4 * 300 = 1980, that is 1.98.
     */
    private float EstimatedOF(short AFactorCateg, float RepCateg) {

        if (RepCateg > 20) {
            RepCateg = 20;
        }

        short RepCategFloor;
        RepCategFloor = (short) RepCateg;

        short RepCategCeil = 20;
        if (RepCategFloor < 20) {
            RepCategCeil = (short) (RepCategFloor + 1);
        }

        float result;

        result = tempOptRec.ofm[AFactorCateg - 1][RepCategFloor - 1] + (RepCateg - RepCategFloor) * (tempOptRec.ofm[AFactorCateg - 1][RepCategCeil - 1] - tempOptRec.ofm[AFactorCateg - 1][RepCategFloor - 1]);
        return result / 1000f;
    }

    /*
     * ************************************************************************
     * AFACTORS
     * ***********************************************************************
     */

    private float GetNewAFactorFromEstimatedFI() {

        float estimatedR;
        float newAF;
        short i;

        // Multiplying and dividing by usedInterval cancel, leaving uFactor * ln(0.9) / ln(1 -
        // FI/100). At an estimated FI of 10 this equals uFactor.
        estimatedR = usedInterval * (float) Math.log(0.9) / (float) Math.log(1.0 - estimatedFI / 100.0) / usedInterval * uFactor;

        i = 20;

        // Searches down from category 20 for the highest category whose estimated OF at the
        // current repetition category is below estimatedR. If none qualifies the search reaches 0,
        // which is raised to category 1.
        while (i >= 1 && !(estimatedR > EstimatedOF(i, repetitionsCategory))) {
            i--;
        }


        if (i == 0) {
            i = 1;
        }

        newAF = Categ2AF(i);

        if (Float.isNaN(newAF)) {
            newAF = 3;
        }
        if (Float.isInfinite(newAF)) {
            newAF = 3;
        }


        return newAF;

    }

    /**
     * Negative normalizedGrade or estimatedFI on a reviewed item throws, which sends execute into
     * its reset-and-retry path.
     */
    private float GetNewAFactor() {

        float newAFactor;

        if (((normalizedGrade < 0) || (estimatedFI < 0)) && (repetitions > 0)) {
            throw new AlgorithmException("Cannot compute A-Factor on uninitialized data");
        }

        newAFactor = 3;

        // The four branches are mutually exclusive. Example for a new item: grade 5 and aFactor 3
        // give 0.6 * 3.3 + 0.4 * 3 = 3.18.
        if (this.repetitions == 0) {
            newAFactor = 0.6f * (3 + 0.3f * (grade - 4)) + (1 - 0.6f) * aFactor;
        }

        // Second review without lapses: weighs mostly the A-factor implied by this run's
        // normalized grade.
        if ((this.repetitions == 1) && (this.lapses == 0)) {
            newAFactor = (1 - 0.85f) * aFactor + 0.85f * FirstGrade2AFactor(normalizedGrade);
        }

        if ((this.repetitions == 1) && (this.lapses != 0)) {
            newAFactor = 0.6f * aFactor + 0.4f * (3 + 0.3f * (grade - 4));
        }

        // Later reviews move 35% of the way toward the A-factor implied by the estimated
        // forgetting index.
        if (this.repetitions > 1) {
            newAFactor = 0.65f * aFactor + 0.35f * GetNewAFactorFromEstimatedFI();
        }

        // A failing grade (below 3) never raises the A-factor.
        if ((newAFactor > aFactor) && (grade < 3)) {
            newAFactor = aFactor;
        }

        return newAFactor;
    }

    /**
     * Records this review's outcome in one retention cell and recomputes that cell's RF. An item
     * at its first repetition uses row lapses + 1, column 1; otherwise the row is its A-factor
     * category and the column its rounded repetition category.
     */
    private void UpdateRFMatrix() {

        float NewRF;
        short AFactorCateg;
        short RepCateg;

        int c = grade >= 3 ? 1 : 0;

        if (this.repetitions == 1) {
            AFactorCateg = (short) (this.lapses + 1);
            RepCateg = 1;
        } else {
            AFactorCateg = AF2Categ(this.aFactor);
            RepCateg = (short) Math.round(repetitionsCategory);
        }

        short UFactorCateg = UF2Categ(AFactorCateg, RepCateg, uFactor);

        // The cell for the U-factor is counted once. It is also counted as a success when the
        // grade is at least 3.
        tempOptRec.retCases[AFactorCateg - 1][RepCateg - 1][UFactorCateg - 1] += 1;

        if (c != 0) {
            tempOptRec.ret[AFactorCateg - 1][RepCateg - 1][UFactorCateg - 1] += 1;
        }

        // Halving both counts once the total passes 250 keeps the success ratio while bounding the
        // counts.
        if (tempOptRec.retCases[AFactorCateg - 1][RepCateg - 1][UFactorCateg - 1] > 250) {
            // Prevent overflow
            tempOptRec.retCases[AFactorCateg - 1][RepCateg - 1][UFactorCateg - 1] /= 2;
            tempOptRec.ret[AFactorCateg - 1][RepCateg - 1][UFactorCateg - 1] /= 2;
        }

        if (tempOptRec.cases[AFactorCateg - 1][RepCateg - 1] < 60000) {
            tempOptRec.cases[AFactorCateg - 1][RepCateg - 1] += 1;
        }

        float Decay;

        Decay = CalculateDecay(AFactorCateg, RepCateg);

        if (Decay == 0) {
            NewRF = Categ2UF(AFactorCateg, RepCateg, (short)20);
        } else {
            // ==================== RF is inverse of Decay
            // ==================== Decay = -ln(0.9)/RF
            NewRF = -(float) Math.log(0.9) / Decay;
        }


        if ((RepCateg == 1) && (NewRF < 1)) {
            NewRF = 1;
        }

        if ((RepCateg > 1) && (NewRF < 1.2)) {
            NewRF = 1.2f;
        }

        // RF is capped at the largest U-factor of the cell, so it stays within the range UF2Categ
        // maps.
        if (NewRF > Categ2UF(AFactorCateg, RepCateg, (short)20)) {
            NewRF = Categ2UF(AFactorCateg, RepCateg, (short)20);
        }


        tempOptRec.rfm[AFactorCateg - 1][RepCateg - 1] = Math.round(NewRF * 1000f);
    }

    /**
     * Predicted forgetting percentage for this review: (1 - 0.9^(uFactor/OF)) * 100, clamped to
     * 0.1..99. When uFactor equals OF the result is 10; at twice OF it is 19.
     */
    private float GetExpectedFI() {
        float OF;
        float ReallyInspected;

        short AFactorCateg;

        if (this.repetitions == 1) {
            AFactorCateg = (short) (this.lapses + 1);
        } else {
            AFactorCateg = AF2Categ(this.aFactor);
        }

        OF = EstimatedOF(AFactorCateg, repetitionsCategory);

        ReallyInspected = uFactor / OF;

        ReallyInspected = (1 - SafeExp(ReallyInspected * (float) Math.log(0.9))) * 100;


        if (ReallyInspected < 0.1) {
            ReallyInspected = 0.1f;
        }

        if (ReallyInspected > 99) {
            ReallyInspected = 99;
        }

        return ReallyInspected;
    }

    /*
     * ************************************************************************
     * FI GRADE GRAPH
     * ***********************************************************************
     */

    private void UpdateGradeVsFIGraph(float FI, float grade) {

        short g;
        float a, b;

        // FI is rounded to slot 1..30, so 0.4 still lands in slot 1.
        g = (short) Math.round(FI);

        if (g < 1) {
            g = 1;
        }
        if (g > 30) {
            g = 30;
        }

        tempOptRec.fiGradeGraphCases[g - 1] += 1;

        if (tempOptRec.fiGradeGraphCases[g - 1] > 60000) {
            tempOptRec.fiGradeGraphCases[g - 1] = 60000;
        }

        // The blend weight shrinks as cases grow. With 2 cases it is 1 / (10 * ln 4), about 0.072;
        // at the 60000 cap it is about 0.009.
        a = 1.0f / (((float) Math.log(tempOptRec.fiGradeGraphCases[g - 1] + 2)) * 10.0f);

        b = 1 - a;


        tempOptRec.fiGradeGraph[g - 1] = tempOptRec.fiGradeGraph[g - 1] * b + grade * a;
    }

    /*
     * ************************************************************************
     * GradeVsAF GRAPH
     * ***********************************************************************
     */

    private void UpdateGradeVsAF() {

        float b, a;
        short AF;

        // Skipped for new items, for the second review without lapses, and while no first grade is
        // recorded (6).
        if ((this.repetitions == 0) || ((this.repetitions == 1) && (this.lapses == 0)) || (firstGrade == 6)) {
            return;
        }


        // Needs newAFactor, so GetNewAFactor must run first; an out-of-range value throws here.
        AF = AF2Categ(newAFactor);

        tempOptRec.firstGradeCases[AF - 1] += 1;

        if (tempOptRec.firstGradeCases[AF - 1] > 60000) {
            tempOptRec.firstGradeCases[AF - 1] = 60000;
        }

        // The first update after the second review moves the graph more (15%) than later ones
        // (7%).
        if (this.repetitions == 2) {
            a = 0.15f;
        } else {
            a = 0.07f;
        }
        b = 1 - a;


        tempOptRec.firstGradeGraph[AF - 1] = tempOptRec.firstGradeGraph[AF - 1] * b + firstGrade * a;
    }

    /*
     * ************************************************************************
     * GRADE FI Relationship
     * ***********************************************************************
     */

    private void GetFIVsGradeAB() {
        // Fits ln(grade) against FI from the committed optRec's 18 slots, with slot i placed at x
        // = i + 2 and log values floored at -5. The result satisfies ln(grade) = gA * FI + gB.
        float[] GViX = new float[maxNumbers];
        float[] FIViY = new float[maxNumbers];
        float[] FIViNY = new float[maxNumbers];
        float[] FIViC = new float[maxNumbers];

        short i;

        gA = -0.02f;
        gB = 1.66f;

        for (i = 1; i <= 18; i++) {
            GViX[i - 1] = i + 2;
            FIViY[i - 1] = (float) optRec.fiGradeGraph[i - 1];
            FIViC[i - 1] = optRec.fiGradeGraphCases[i - 1];
        }

        for (i = 1; i <= 18; i++) {
            FIViNY[i - 1] = (float) Math.log(FIViY[i - 1]);
            if (FIViNY[i - 1] < -5) {
                FIViNY[i - 1] = -5f;
            }
        }



        LinearRegressionAB(GViX, FIViNY, FIViC, (short)18);
    }

    private float FIFromGrade(float grade) {

        float RecentFI;

        // Fits only when both coefficients are zero, so it normally reuses whatever gA and gB the
        // last regression left.
        if ((gA == 0) && (gB == 0)) {
            GetFIVsGradeAB();
        }
        if (gA == 0) {
            return 50f;
        }

        if (grade < 0.3) {
            grade = 0.3f;
        }

        // Example with a = -0.02 and b = 1.66: grade 4 gives (1.386 - 1.66) / -0.02, about 13.7%.
        RecentFI = ((float) Math.log(grade) - gB) / gA;

        if (RecentFI < 0.2) {
            RecentFI = 0.2f;
        }
        if (RecentFI > 90) {
            RecentFI = 90f;
        }

        return RecentFI;
    }

    private float GradeFromFI(float FI) {

        float RecentGrade;

        if ((gA == 0) && (gB == 0)) {
            GetFIVsGradeAB();
        }

        // Example with a = -0.02 and b = 1.66: FI 10 gives exp(1.46), about 4.31, within the clamp
        // range 0.1..5.
        RecentGrade = SafeExp(gA * FI + gB);

        if (RecentGrade > 5) {
            RecentGrade = 5f;
        }
        if (RecentGrade < 0.1) {
            RecentGrade = 0.1f;
        }

        return RecentGrade;
    }

    /*
     * ************************************************************************
     * Normalize Grade
     * ***********************************************************************
     */

    private void NormalizeGrade() {

        float gMin, gMax;
        float g1, g2, g3, g4, g5;

        normalizedGrade = 4;

        // Fitting here makes FIFromGrade and GradeFromFI below use the FI-grade line.
        // GetExpectedFI runs no regression, so gA and gB survive until g5.
        GetFIVsGradeAB();

        estimatedFI = FIFromGrade(grade);
        expectedFI = GetExpectedFI();

        g1 = GradeFromFI(10);
        g3 = GradeFromFI(expectedFI);
        // expectedFI is at least 0.1 from GetExpectedFI's clamp, so this ratio is finite. When
        // estimatedFI equals expectedFI, g2 and g4 both equal g1.
        g2 = GradeFromFI(estimatedFI / expectedFI * 10);
        g4 = GradeFromFI(estimatedFI + 10 - expectedFI);
        // g5 must be computed before g1 is overwritten on the next line, because it uses the grade
        // at FI 10.
        g5 = g1 + (grade - g3);


        g1 = grade * (g1 / g3);


        gMin = g2;
        if (g4 < gMin) {
            gMin = g4;
        }
        if (g1 < gMin) {
            gMin = g1;
        }
        if (g5 < gMin) {
            gMin = g5;
        }

        gMax = g2;
        if (g4 > gMax) {
            gMax = g4;
        }
        if (g1 > gMax) {
            gMax = g1;
        }
        if (g5 > gMax) {
            gMax = g5;
        }


        // Average of the four candidates, clamped to 0..5. Example: grade 4, with grades 4.3 at FI
        // 10 and 4.0 at the expected FI, gives g1 = 4.3 and g5 = 4.3.
        normalizedGrade = (g2 + g4 + g1 + g5) / 4;

        if (normalizedGrade > 5) {
            normalizedGrade = 5f;
        }
        if (normalizedGrade < 0) {
            normalizedGrade = 0f;
        }


        nGMin = gMin;
        nGMax = gMax;
    }

    /**
     * Evaluates the D-factor line left by CalculateAB, clamped to 0..3.
     */
    private float DFactorFromAB(float AFactor) {
        float result = gA * AFactor + gB;

        if (result > 3) {
            result = 3f;
        }
        if (result < 0) {
            return 0f;
        }

        return result;
    }

    /**
     * Picks the same cell as UpdateRFMatrix. With false it records RF and OF before that update;
     * with true it records them after recalculation, together with the case count.
     */
    private void SetInspectedFactors(boolean aNew) {
        short AFactorCateg;
        short RepCateg;

        if (repetitions == 1) {
            AFactorCateg = (short) (lapses + 1);
            RepCateg = 1;
        } else {
            AFactorCateg = AF2Categ(aFactor);
            RepCateg = (short) Math.round(repetitionsCategory);
        }

        if (aNew) {
            newRF = tempOptRec.rfm[AFactorCateg - 1][RepCateg - 1] / 1000f;
            newOF = tempOptRec.ofm[AFactorCateg - 1][RepCateg - 1] / 1000f;
            cases2 = tempOptRec.cases[AFactorCateg - 1][RepCateg - 1];
        } else {
            oldRF = tempOptRec.rfm[AFactorCateg - 1][RepCateg - 1] / 1000f;
            oldOF = tempOptRec.ofm[AFactorCateg - 1][RepCateg - 1] / 1000f;
        }
    }

    /**
     * Fits ln(first-repetition RF) against the number of lapses (row index 0..19) from the working
     * copy, so this review is included. Weights are cases + 1 before LinearRegressionAB adds its
     * own 1.
     */
    private void GetFirstIntervalAB() {
        float[] AFViX = new float[maxNumbers];
        float[] AFViY = new float[maxNumbers];
        float[] AFViNY = new float[maxNumbers];
        float[] AFViC = new float[maxNumbers];
        short i;

        gA = -0.18f;
        gB = 2.5f;

        for (i = 1; i <= 20; i++) {
            AFViX[i - 1] = i - 1;
            AFViY[i - 1] = tempOptRec.rfm[i - 1][0] / 1000f;
            AFViC[i - 1] = tempOptRec.cases[i - 1][0] + 1;
        }

        for (i = 1; i <= 20; i++) {
            AFViNY[i - 1] = (float) Math.log(AFViY[i - 1]);
        }

        LinearRegressionAB(AFViX, AFViNY, AFViC, (short)20);

    }

    private void CalculateFirstRow() {

        final float MAXOF = 20;

        float v;
        short i;

        GetFirstIntervalAB();

        for (i = 1; i <= 20; i++) {
            // Example with a = -0.18 and b = 2.5: 0 lapses give exp(2.5), about 12.18, stored as
            // 12182; 5 lapses give exp(1.6), stored as 4953.
            v = SafeExp(gA * (i - 1) + gB);

            if (v > MAXOF) {
                v = MAXOF;
            }
            if (v < 1) {
                v = 1f;
            }

            tempOptRec.ofm[i - 1][1 - 1] = Math.round(v * 1000f);
        }
    }

    private void CalculateOFMatrix() {

        // The order is required: D-factors fill dfm, CalculateAB fits a line over dfm, and
        // CalculateOF reads that line from gA and gB. No regression may run between the last two.
        CalculateFirstRow();


        CalculateDFactors();


        CalculateAB();

        CalculateOF();

    }

    private int GetNewInterval() {

        float EF, newInt;

        // Later repetitions scale the used interval by the OF of the new A-factor at the next
        // repetition category. A first repetition takes its interval from column 1 of the row for
        // its lapse count.
        if (newRepetitions != 1) {
            EF = EstimatedOF(AF2Categ(newAFactor), repetitionsCategory + 1);

            newInt = usedInterval * EF;

        } else {
            EF = tempOptRec.ofm[Math.min(newLapses, 19)][1 - 1] / 1000f;

            newInt = EF;
        }

        // Adjusts the interval from a 10% forgetting target to the requested one. A requested FI
        // of 10 gives factor 1; 5 gives ln(0.95)/ln(0.9), about 0.49.
        newInt *= (float) Math.log(1.0 - requestedFI / 100.0) / (float) Math.log(0.9);


        optimumInterval = Math.round(newInt);

        // Example: usedInterval 20, EF 2.0 and FI 10 give 40 before dispersion, which may move it
        // by up to about 19.6 either way.
        newInt = Disperse(newInt, newInt * 0.5f);

        if (newInt < 1) {
            newInt = 1f;
        }

        // After a repetition the new interval is at least usedInterval + 1 and at least 1.1 times
        // usedInterval.
        if (newRepetitions > 1) {
            if (newInt < usedInterval + 1) {
                newInt = usedInterval + 1;
            }
            if (newInt < usedInterval * 1.1) {
                newInt = usedInterval * 1.1f;
            }
        }

        return Math.round(newInt);
    }

    /**
     * Finds where usedInterval falls on the chain of intervals: start from ofm[0][0], always
     * category 1's first value, then multiply by successive OFs in the item's row. Example: start
     * 4, OFs 2.5 and 2.0, and usedInterval 12 give the chain 4, 10, 20 and r = (12 - 10) / 10 + 2
     * = 2.2.
     */
    private float GetRepetitionsCategory() {

        float PrevInt, NextInt, r;
        short AFactorCateg;
        short i;

        NextInt = tempOptRec.ofm[0][0] / 1000f;
        AFactorCateg = AF2Categ(aFactor);
        PrevInt = NextInt;

        // ==================== DON'T CALL EstimatedOF()
        for (i = 2; (usedInterval > NextInt) && (i < 20); i++) {
            PrevInt = NextInt;
            NextInt = tempOptRec.ofm[AFactorCateg - 1][i - 1] * PrevInt / 1000f;
        }

        r = 1;
        if ((NextInt - PrevInt > 0) && (i > 2)) {
            r = (usedInterval - PrevInt) / (NextInt - PrevInt) + (i - 2);
        }

        if (r > 19) {
            r = 19f;
        }
        // The result is kept in 2..19 so that EstimatedOF at r + 1 in GetNewInterval still reads a
        // column.
        if (r < 2) {
            r = 2f;
        }

        return r;
    }

    /**
     * Must follow GetRepetitionData, which computes every new* value read here.
     */
    public void CommitOptimizationRecord() {

        MoveTemp2Opt();

        repetitions = newRepetitions;
        lapses = newLapses;
        interval = newInterval;
        aFactor = newAFactor;
        uFactor = newUFactor;
        lastRepetition = today;
    }

    public void GetRepetitionData() {

        // A second GetRepetitionData without a commit first refreshes the working copy, so the
        // same review is not counted twice.
        if (optRecDiffer) {
            MoveOpt2Temp();
        }
        optRecDiffer = true;

        // Only reviewed items recompute the interval, with a minimum of 1 day. New items keep the
        // value from updateInternalData.
        if (lastRepetition > 0) {
            usedInterval = today - lastRepetition;
            if (usedInterval < 1) {
                usedInterval = 1;
            }
        }

        // A grade below 3 is a lapse: the item restarts at repetition 1, and lapses increase only
        // if it had been reviewed. Example: 4 repetitions and 1 lapse with grade 2 give 1
        // repetition and 2 lapses.
        if (grade < 3) {
            if (this.repetitions > 0) {
                newLapses = (short) (this.lapses + 1);
            } else {
                newLapses = 0;
            }
            newRepetitions = 1;
        } else {
            newLapses = lapses;
            newRepetitions = (short) (repetitions + 1);
        }


        // The caps keep lapses + 1 and the repetition number within the 20 rows and columns of the
        // matrices.
        if (newLapses > 19) {
            newLapses = 19;
        }
        if (newRepetitions > 20) {
            newRepetitions = 20;
        }


        // The first grade is recorded only when the item starts with no lapses.
        if ((newRepetitions == 1) && (newLapses == 0)) {
            firstGrade = grade;
        }

        repetitionsCategory = 1;

        if (this.repetitions > 0) {
            // ==================== here uFactor refers to original interval
            // NB using float precision
            uFactor = uFactor * usedInterval / interval;

            repetitionsCategory = GetRepetitionsCategory();

            // old RF before repetition

            SetInspectedFactors(false);


            // Old values are captured before the update and new ones after CalculateOFMatrix, so
            // each RF/OF pair brackets this review's effect.
            UpdateRFMatrix();


            CalculateOFMatrix();

            // new RF after repetition

            SetInspectedFactors(true);


            // Uses the updated ofm through GetExpectedFI, and sets expectedFI for the graph update
            // on the next line.
            NormalizeGrade();

            UpdateGradeVsFIGraph(expectedFI, grade);
        }

        // Must follow NormalizeGrade, which sets normalizedGrade and estimatedFI. UpdateGradeVsAF
        // and GetNewInterval both read newAFactor.
        newAFactor = GetNewAFactor();

        UpdateGradeVsAF();

        newInterval = GetNewInterval();

        // uFactor refers to inspected interval
        if (newRepetitions == 1) {
            // For a first repetition the U-factor is the interval itself; afterwards it is the new
            // interval over the used interval.
            newUFactor = newInterval;
        } else {
            if (usedInterval < 1) {
                usedInterval = 1;
            }
            newUFactor = (float) newInterval / usedInterval;
        }

        lastRepetition = today;
    }

    /**
     * Resets the instance fields to new-item values without touching the item, the collection or
     * either record. requestedFI becomes 10 here, replacing the collection's value.
     */
    public void CreateNewItemOptimizationData() {
        grade = 0;
        firstGrade = 6;
        lastRepetition = 0;
        interval = 0;
        optimumInterval = 0;
        newInterval = 0;
        repetitions = 0;
        newRepetitions = 0;
        lapses = 0;
        newLapses = 0;
        requestedFI = 10;
        ordinal = 0;
        aFactor = 3f;
        newAFactor = 0;
        uFactor = 0;
        newUFactor = 0;
        oldRF = 0;
        newRF = 0;
        oldOF = 0;
        newOF = 0;
        cases2 = 0;
        estimatedFI = 0;
        expectedFI = 0;
        normalizedGrade = 0;
        nGMin = 0;
        nGMax = 0;
        repetitionsCategory = 0;
        repetitionHistory = 0;
    }

    /*
     * ************************************************************************
     * REGRESSION
     * ***********************************************************************
     */

    private static float SafeExp(float a) {
        // Clamping to +/-38 keeps the result between about 3.1e-17 and 3.2e16, well inside float
        // range.
        if (a > 38) {
            a = 38f;
        }
        if (a < -38) {
            a = -38f;
        }

        return (float) Math.exp(a);
    }

    /**
     * Weighted least squares fit of y = gA * x + gB. Each weight is the rounded count plus 1, so
     * points with zero count still contribute once and the weight total is positive.
     */
    private void LinearRegressionAB(float[] xs, float[] ys, float[] cs, short np) {
        float sx, sy, sxy, sxx, mx, my;
        long sc, c;
        short j;

        sx = 0;
        sy = 0;
        sxx = 0;
        sxy = 0;
        sc = 0;
        for (j = 1; j <= np; j++) {
            mx = xs[j - 1];
            my = ys[j - 1];
            c = Math.round(cs[j - 1]) + 1;
            sy += my * c;
            sx += mx * c;
            sxx += mx * mx * c;
            sxy += mx * my * c;
            sc += c;
        }

        my = sy / sc;
        mx = sx / sc;

        gA = (sxy / sc - mx * my) / (sxx / sc - mx * mx);
        gB = my - mx * gA;
    }

    /**
     * Fits only the slope, with the intercept fixed at the current gB, which the caller must set
     * first. The result equals sum c * x * (y - b) / sum c * x squared; when that denominator is 0
     * the slope is 0.
     */
    private void FixedLinearRegressionAB(float[] xs, float[] ys, float[] cs, short np) {
        float sxy, sxx, b, mx;
        short j;

        b = gB;

        // calculate sum of x^2
        sxx = 0;
        for (j = 1; j <= np; j++) {
            mx = xs[j - 1];
            sxx += mx * mx * cs[j - 1];
        }
        // calculate sum of xy
        sxy = 0;
        for (j = 1; j <= np; j++) {
            sxy += xs[j - 1] * 2 * cs[j - 1] * (b - ys[j - 1]);
        }

        if (sxx == 0) {
            gA = 0;
        } else {
            gA = -sxy / (2 * sxx);
        }
    }

    /**
     * Category 1 maps to 1.2 and category 20 to 6.9, in steps of 0.3.
     */
    private static float Categ2AF(short c) {
        return 1.2f + (c - 1) * 0.3f;
    }


}

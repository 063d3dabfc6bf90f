/*
 * Holds the repetition record for one page: a lastRepetition value, an interval, five doubles from
 * aFactor to normalizedGrade, first and last grades, lapse and repetition counts, a repetitions
 * category, an interval history string and a dismissed flag. All sixteen fields are final and set
 * once in the constructor. The class computes nothing, so any update means building a new
 * instance.
 */
package com.elnefen.capacitor.core.database.models.synchronizables;

import com.elnefen.capacitor.core.database.models.Synchronizable;

public class Repetition implements Synchronizable {
    private final int mPageNumber;
    private final long mLastRepetition;
    private final int mInterval;
    private final double mAFactor;
    private final double mUFactor;
    private final double mEstimatedFI;
    private final double mExpectedFI;
    private final double mNormalizedGrade;
    private final int mFirstGrade;
    private final int mLastGrade;
    private final int mLapses;
    private final int mRepetitions;
    private final int mRepetitionsCategory;
    private final String mIntervalHistory;
    private final boolean mDismissed;
    private final long mModified;

    /**
     * Parameters are positional and many share a type. There are five doubles in a row, five ints
     * from firstGrade to repetitionsCategory, and a long at each end (lastRepetition and
     * modified). A swap within any of these groups compiles and silently stores wrong values.
     * Nothing is range-checked, so NaN, zero or negative numbers are kept as given.
     */
    public Repetition(
        int pageNumber,
        long lastRepetition,
        int interval,
        double aFactor,
        double uFactor,
        double estimatedFI,
        double expectedFI,
        double normalizedGrade,
        int firstGrade,
        int lastGrade,
        int lapses,
        int repetitions,
        int repetitionsCategory,
        String intervalHistory,
        boolean dismissed,
        long modified
    ) {
        this.mPageNumber = pageNumber;
        this.mLastRepetition = lastRepetition;
        this.mInterval = interval;
        this.mAFactor = aFactor;
        this.mUFactor = uFactor;
        this.mEstimatedFI = estimatedFI;
        this.mExpectedFI = expectedFI;
        this.mNormalizedGrade = normalizedGrade;
        this.mFirstGrade = firstGrade;
        this.mLastGrade = lastGrade;
        this.mLapses = lapses;
        this.mRepetitions = repetitions;
        this.mRepetitionsCategory = repetitionsCategory;
        this.mIntervalHistory = intervalHistory;
        this.mDismissed = dismissed;
        this.mModified = modified;
    }

    public int getPageNumber() {
        return mPageNumber;
    }

    public long getLastRepetition() {
        return mLastRepetition;
    }

    public int getInterval() {
        return mInterval;
    }

    public double getAFactor() {
        return mAFactor;
    }

    public double getUFactor() {
        return mUFactor;
    }

    public double getEstimatedFI() {
        return mEstimatedFI;
    }

    public double getExpectedFI() {
        return mExpectedFI;
    }

    public double getNormalizedGrade() {
        return mNormalizedGrade;
    }

    public int getFirstGrade() {
        return mFirstGrade;
    }

    public int getLastGrade() {
        return mLastGrade;
    }

    public int getLapses() {
        return mLapses;
    }

    public int getRepetitions() {
        return mRepetitions;
    }

    public int getRepetitionsCategory() {
        return mRepetitionsCategory;
    }

    /**
     * The history is kept as one String; this class neither parses it nor checks it against the
     * interval field.
     */
    public String getIntervalHistory() {
        return mIntervalHistory;
    }

    /**
     * Dismissal is a stored flag, and a dismissed record keeps all of its other values.
     */
    public boolean isDismissed() {
        return mDismissed;
    }

    @Override
    public long getModified() {
        return mModified;
    }
}

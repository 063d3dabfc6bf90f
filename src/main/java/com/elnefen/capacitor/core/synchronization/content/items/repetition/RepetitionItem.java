/*
 * Immutable value carrying one page's repetition record for synchronization: a page number,
 * timing, grade and counter values, an interval history string and a modification time. The
 * constructor sets every field once, and getters only read them back. accept hands the item to the
 * visitor's visitRepetition, so code walking a mix of SynchronizationItem kinds can handle each
 * one without type checks.
 */
package com.elnefen.capacitor.core.synchronization.content.items.repetition;

import com.elnefen.capacitor.core.synchronization.content.items.SynchronizationItem;
import com.elnefen.capacitor.core.synchronization.content.items.SynchronizationItemVisitor;

public class RepetitionItem implements SynchronizationItem {

    private final int pageNumber;
    private final long lastRepetition;
    private final int interval;
    private final boolean dismissed;

    private final double aFactor;
    private final double uFactor;
    private final double estimatedFi;
    private final double expectedFi;
    private final double normalizedGrade;

    private final int repetitionCategory;
    private final int firstGrade;
    private final int lastGrade;

    private final int lapses;
    private final int repetitions;

    private final String intervalHistory;

    private final long modified;

    /**
     * Arguments are stored exactly as given, in the same order as the fields. Nothing is validated
     * or defaulted here. The history argument becomes intervalHistory, which may therefore be
     * null.
     */
    public RepetitionItem(
            int pageNumber,
            long lastRepetition,
            int interval,
            boolean dismissed,
            double aFactor,
            double uFactor,
            double estimatedFi,
            double expectedFi,
            double normalizedGrade,
            int repetitionCategory,
            int firstGrade,
            int lastGrade,
            int lapses,
            int repetitions,
            String history,
            long modified)
    {
        this.pageNumber = pageNumber;
        this.lastRepetition = lastRepetition;
        this.interval = interval;
        this.dismissed = dismissed;

        this.aFactor = aFactor;
        this.uFactor = uFactor;
        this.estimatedFi = estimatedFi;
        this.expectedFi = expectedFi;
        this.normalizedGrade = normalizedGrade;

        this.repetitionCategory = repetitionCategory;
        this.firstGrade = firstGrade;
        this.lastGrade = lastGrade;

        this.lapses = lapses;
        this.repetitions = repetitions;

        this.intervalHistory = history;
        this.modified = modified;
    }

    public int getPageNumber() {
        return pageNumber;
    }

    public long getLastRepetition() {
        return lastRepetition;
    }

    public int getInterval() {
        return interval;
    }

    public boolean isDismissed() {
        return dismissed;
    }

    public double getAFactor() {
        return aFactor;
    }

    public double getUFactor() {
        return uFactor;
    }

    public double getEstimatedFi() {
        return estimatedFi;
    }

    public double getExpectedFi() {
        return expectedFi;
    }

    public double getNormalizedGrade() {
        return normalizedGrade;
    }

    public int getRepetitionCategory() {
        return repetitionCategory;
    }

    public int getFirstGrade() {
        return firstGrade;
    }

    public int getLastGrade() {
        return lastGrade;
    }

    public int getLapses() {
        return lapses;
    }

    public int getRepetitions() {
        return repetitions;
    }

    public String getIntervalHistory() {
        return intervalHistory;
    }

    /**
     * Modification time required by the SynchronizationItem contract, returned unchanged from the
     * constructor argument.
     */
    @Override
    public long getModified() {
        return modified;
    }

    /**
     * The constructor applies neither default, so whoever builds the item must substitute these
     * values for a missing aFactor or first grade.
     */
    public static final double DEFAULT_AFACTOR = 3.0;
    public static final int DEFAULT_FIRST_GRADE = 3;

    @Override
    public void accept(SynchronizationItemVisitor visitor) {
        visitor.visitRepetition(this);
    }
}

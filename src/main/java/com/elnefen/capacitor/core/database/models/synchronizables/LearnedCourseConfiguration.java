/*
 * Holds per-course learning settings, which are daily counts of repetitions and pages and an
 * exercises configuration string, plus the Synchronizable modification value.
 */
package com.elnefen.capacitor.core.database.models.synchronizables;

import com.elnefen.capacitor.core.database.models.Synchronizable;

public class LearnedCourseConfiguration implements Synchronizable {
    private final int mRepetitionsPerDay;
    private final int mPagesPerDay;
    private final String mExercisesConfiguration;
    private final long mModified;

    /**
     * repetitionsPerDay and pagesPerDay are both int and are stored without checks. A zero or
     * negative count is therefore kept as given, and swapping the two compiles.
     */
    public LearnedCourseConfiguration (
        int repetitionsPerDay,
        int pagesPerDay,
        String exercisesConfiguration,
        long modified
    ) {
        this.mRepetitionsPerDay = repetitionsPerDay;
        this.mPagesPerDay = pagesPerDay;
        this.mExercisesConfiguration = exercisesConfiguration;
        this.mModified = modified;
    }

    public int getRepetitionsPerDay() {
        return mRepetitionsPerDay;
    }

    public int getPagesPerDay() {
        return mPagesPerDay;
    }

    public String getExercisesConfiguration() {
        return mExercisesConfiguration;
    }

    @Override
    public long getModified() {
        return mModified;
    }
}

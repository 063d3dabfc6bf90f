/*
 * Immutable per-course learning configuration: daily repetition and page counts, an exercises
 * configuration string and a modification time. Values are stored exactly as passed, so zero or
 * negative counts are not rejected here. accept routes the item to the visitor's
 * visitLearnedCourseConfiguration, letting visitor code read the concrete getters without casting.
 */
package com.elnefen.capacitor.core.synchronization.content.items.course;

import com.elnefen.capacitor.core.synchronization.content.items.SynchronizationItem;
import com.elnefen.capacitor.core.synchronization.content.items.SynchronizationItemVisitor;

public class LearnedCourseConfigurationItem implements SynchronizationItem {

    private final int repetitionsPerDay;
    private final int pagesPerDay;
    private final String exercisesConfiguration;
    private final long modified;

    public LearnedCourseConfigurationItem(final int repetitionsPerDay,
                                          final int pagesPerDay,
                                          final String exercisesConfiguration,
                                          long modified) {
        this.repetitionsPerDay = repetitionsPerDay;
        this.pagesPerDay = pagesPerDay;
        this.exercisesConfiguration = exercisesConfiguration;
        this.modified = modified;
    }

    public int getRepetitionsPerDay() {
        return repetitionsPerDay;
    }

    public int getPagesPerDay() {
        return pagesPerDay;
    }

    /**
     * Returned as the raw string; this class does not parse or check its format.
     */
    public String getExercisesConfiguration() {
        return exercisesConfiguration;
    }

    @Override
    public long getModified() {
        return modified;
    }

    @Override
    public void accept(SynchronizationItemVisitor visitor) {
        visitor.visitLearnedCourseConfiguration(this);
    }
}

package com.elnefen.capacitor.core.database.models.serializable;

/**
 * Designates configuration of the learned course
 * */
public class SerializableLearnedCourseConfiguration {
    // Repetitions per day limit
    public int repetitionsPerDay;
    // Pages per day limit
    public int pagesPerDay;
    // Exercise configuration
    public String exercisesConfiguration;
    public long modified;
    public SerializableLearnedCourseConfiguration() {}
    /**
     * repetitionsPerDay comes before pagesPerDay. Both are ints, so swapping them still compiles.
     */
    public SerializableLearnedCourseConfiguration(int repetitionsPerDay, int pagesPerDay,
                                                  String exercisesConfiguration, long modified) {
        this.repetitionsPerDay = repetitionsPerDay;
        this.pagesPerDay = pagesPerDay;
        this.exercisesConfiguration = exercisesConfiguration;
        this.modified = modified;
    }
}

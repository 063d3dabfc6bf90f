/*
 * Get/set pairs for one item's state: interval and last repetition as int, grades, repetitions and
 * lapses as short, and factors, Fi values and category as float. Sm8ComputeRequest fills an
 * implementation, and Sm8Executor hands it to ElneFen8.
 */
package com.elnefen.capacitor.plugins.learn.v8.model;

public interface Item {

    int getNextInterval();

    void setNextInterval(int interval);

    int getLastRep();

    void setLastRep(int lastRep);

    short getFirstGrade();

    void setFirstGrade(short firstGrade);

    short getRepetitions();

    void setRepetitions(short repetitions);

    short getLapses();

    void setLapses(short lapses);

    float getAFactor();

    void setAFactor(float aFactor);

    float getUFactor();

    void setUFactor(float uFactor);

    float getEstimatedFI();

    void setEstimatedFI(float estimatedFI);

    float getExpectedFI();

    void setExpectedFI(float expectedFI);

    float getNormalizedGrade();

    void setNormalizedGrade(float normalizedGrade);

    float getRepetitionsCategory();

    void setRepetitionsCategory(float repetitionCategory);

}

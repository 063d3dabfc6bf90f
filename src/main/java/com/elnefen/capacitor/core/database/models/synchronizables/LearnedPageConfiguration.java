/*
 * Holds the exercise configuration for one page, with a removed flag so that a deletion is carried
 * as data. The fields are final and set only by the constructor.
 */
package com.elnefen.capacitor.core.database.models.synchronizables;

import com.elnefen.capacitor.core.database.models.Synchronizable;

public class LearnedPageConfiguration implements Synchronizable {
    private final int mPageNumber;
    private final String mExerciseConfiguration;
    private final boolean mRemoved;
    private final long mModified;

    /**
     * The configuration string is stored as given, including null. A removed entry still keeps its
     * page number and string, since nothing here clears them.
     */
    public LearnedPageConfiguration (
        int pageNumber,
 String exerciseConfiguration,
        boolean removed,
        long modified
    ) {
        this.mPageNumber = pageNumber;
        this.mExerciseConfiguration = exerciseConfiguration;
        this.mRemoved = removed;
        this.mModified = modified;
    }

    public int getPageNumber() {
        return mPageNumber;
    }

    public String getExerciseConfiguration() {
        return mExerciseConfiguration;
    }

    public boolean isRemoved() {
        return mRemoved;
    }

    @Override
    public long getModified() {
        return mModified;
    }
}

/*
 * Holds one drill record keyed by page number, with a date, a counter and a done flag, all final
 * and readable only through getters.
 */
package com.elnefen.capacitor.core.database.models.synchronizables;

import com.elnefen.capacitor.core.database.models.Synchronizable;

public class Drill implements Synchronizable {
    private final int mPageNumber;
    private final long mDate;
    private final int mCounter;
    private final boolean mDone;
    private final long mModified;

    /**
     * date and modified are both long and are stored separately, so swapping them compiles. The
     * counter is stored as given, so zero or negative values are not rejected.
     */
    public Drill (
        int pageNumber,
        long date,
        int counter,
        boolean done,
        long modified
    ) {
        this.mPageNumber = pageNumber;
        this.mDate = date;
        this.mCounter = counter;
        this.mDone = done;
        this.mModified = modified;
    }

    public int getPageNumber() {
        return mPageNumber;
    }

    public long getDate() {
        return mDate;
    }

    public int getCounter() {
        return mCounter;
    }

    public boolean isDone() {
        return mDone;
    }

    @Override
    public long getModified() {
        return mModified;
    }
}

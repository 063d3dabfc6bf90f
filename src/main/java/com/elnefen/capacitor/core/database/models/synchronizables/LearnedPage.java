/*
 * Holds one learned page as a page number and a date, together with the modification value
 * required by Synchronizable; all three are final.
 */
package com.elnefen.capacitor.core.database.models.synchronizables;

import com.elnefen.capacitor.core.database.models.Synchronizable;

public class LearnedPage implements Synchronizable {
    private final int mPageNumber;
    private final long mDate;
    private final long mModified;

    /**
     * date and modified are both long and are kept as separate values even when equal, so their
     * order here matters.
     */
    public LearnedPage(
        int pageNumber,
        long date,
        long modified
    ) {
        this.mPageNumber = pageNumber;
        this.mDate = date;
        this.mModified = modified;
    }

    public int getPageNumber() {
        return mPageNumber;
    }

    public long getDate() {
        return mDate;
    }

    @Override
    public long getModified() {
        return mModified;
    }
}

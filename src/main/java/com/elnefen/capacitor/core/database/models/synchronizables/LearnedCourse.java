/*
 * Holds the learner's state for one course: a tree number, a last page number, a selected unit
 * number, an optRec string with its own revision number, and two long values, modified and
 * clearDate. All seven fields are final and set only in the constructor.
 */
package com.elnefen.capacitor.core.database.models.synchronizables;

import com.elnefen.capacitor.core.database.models.Synchronizable;

public class LearnedCourse implements Synchronizable {
    private final int mTreeNumber;
    private final int mLastPageNumber;
    private final int mSelectedUnitNumber;
    private final String mOptRec;
    private final int mOptRecRevision;
    private final long mModified;
    private final long mClearDate;

    /**
     * The three leading int parameters can be swapped without a compile error, and so can the two
     * trailing longs, modified and clearDate.
     */
    public LearnedCourse (
        int treeNumber,
        int lastPageNumber,
        int selectedUnitNumber,
        String optRec,
        int optRecRevision,
        long modified,
        long clearDate
    ) {
        this.mTreeNumber = treeNumber;
        this.mLastPageNumber = lastPageNumber;
        this.mSelectedUnitNumber = selectedUnitNumber;
        this.mOptRec = optRec;
        this.mOptRecRevision = optRecRevision;
        this.mModified = modified;
        this.mClearDate = clearDate;
    }

    public int getTreeNumber() {
        return mTreeNumber;
    }

    public int getLastPageNumber() {
        return mLastPageNumber;
    }

    public int getSelectedUnitNumber() {
        return mSelectedUnitNumber;
    }

    /**
     * Nothing here ties optRecRevision to optRec; each is stored exactly as given, null included
     * for the string.
     */
    public String getOptRec() {
        return mOptRec;
    }

    public int getOptRecRevision() {
        return mOptRecRevision;
    }

    @Override
    public long getModified() {
        return mModified;
    }

    /**
     * Unlike getModified, this getter is not part of Synchronizable. It only returns the last
     * constructor argument.
     */
    public long getClearDate() {
        return mClearDate;
    }
}

/*
 * Holds a note's text for one page, a removed flag and the modification value; the class only
 * stores and returns them.
 */
package com.elnefen.capacitor.core.database.models.synchronizables;

import com.elnefen.capacitor.core.database.models.Synchronizable;

public class Note implements Synchronizable {
    private final int mPageNumber;
    private final String mContent;
    private final boolean mRemoved;
    private final long mModified;

    /**
     * content may be any String, null included. A removed note keeps its content, because every
     * argument is stored unchanged.
     */
    public Note(
        int pageNumber,
        String content,
        boolean removed,
        long modified
    ) {
        this.mPageNumber = pageNumber;
        this.mContent = content;
        this.mRemoved = removed;
        this.mModified = modified;
    }

    public int getPageNumber() {
        return mPageNumber;
    }

    public String getContent() {
        return mContent;
    }

    public boolean isRemoved() {
        return mRemoved;
    }

    @Override
    public long getModified() {
        return mModified;
    }
}

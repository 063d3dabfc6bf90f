/*
 * Holds one interaction entry for a page as a content String plus the modification value, all
 * final and set once in the constructor.
 */
package com.elnefen.capacitor.core.database.models.synchronizables;

import com.elnefen.capacitor.core.database.models.Synchronizable;

public class PageInteraction implements Synchronizable {
    private final int mPageNumber;
    private final String mContent;
    private final long mModified;

    /**
     * Unlike Note, this type has no removed flag, so it carries no deletion state of its own.
     */
    public PageInteraction(
        int pageNumber,
        String content,
        long modified
    ) {
        this.mPageNumber = pageNumber;
        this.mContent = content;
        this.mModified = modified;
    }

    public int getPageNumber() {
        return mPageNumber;
    }

    public String getContent() {
        return mContent;
    }

    @Override
    public long getModified() {
        return mModified;
    }
}

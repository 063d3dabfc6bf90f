/*
 * Holds one page's speech setting value with a removed flag and the Synchronizable modification
 * value, and cannot be changed once built.
 */
package com.elnefen.capacitor.core.database.models.synchronizables;

import com.elnefen.capacitor.core.database.models.Synchronizable;

public class PageSpeechSetting implements Synchronizable {
    private final int mPageNumber;
    private final String mValue;
    private final boolean mRemoved;
    private final long mModified;

    /**
     * It has the same shape as CourseSpeechSettings but is keyed by an int page number instead of
     * a String type. The value is stored unchanged, null included.
     */
    public PageSpeechSetting (
        int pageNumber,
        String value,
        boolean removed,
        long modified
    ) {
        this.mPageNumber = pageNumber;
        this.mValue = value;
        this.mRemoved = removed;
        this.mModified = modified;
    }

    public int getPageNumber() {
        return mPageNumber;
    }

    public String getValue() {
        return mValue;
    }

    public boolean isRemoved() {
        return mRemoved;
    }

    @Override
    public long getModified() {
        return mModified;
    }
}

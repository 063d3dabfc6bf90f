/*
 * Describes one course page: its number, integer type and content type, name, tag, level, keywords
 * and a disabled flag, with the Synchronizable modification value. All nine fields are final and
 * set only in the constructor.
 */
package com.elnefen.capacitor.core.database.models.synchronizables;

import com.elnefen.capacitor.core.database.models.Synchronizable;

public class Page implements Synchronizable {
    private final int mNumber;
    private final int mType;
    private final int mContentType;
    private final String mPageName;
    private final int mTag;
    private final int mLevel;
    private final String mKeywords;
    private final boolean mDisabled;
    private final long mModified;

    /**
     * Three ints come first (number, type, contentType) and two more follow pageName (tag, level).
     * Misordering any of them compiles without complaint, and no value is range-checked.
     */
    public Page(
        int number,
        int type,
        int contentType,
        String pageName,
        int tag,
        int level,
        String keywords,
        boolean disabled,
        long modified
    ) {
        this.mNumber = number;
        this.mType = type;
        this.mContentType = contentType;
        this.mPageName = pageName;
        this.mTag = tag;
        this.mLevel = level;
        this.mKeywords = keywords;
        this.mDisabled = disabled;
        this.mModified = modified;
    }

    public int getNumber() {
        return mNumber;
    }

    public int getType() {
        return mType;
    }

    public int getContentType() {
        return mContentType;
    }

    public String getPageName() {
        return mPageName;
    }

    public int getTag() {
        return mTag;
    }

    public int getLevel() {
        return mLevel;
    }

    public String getKeywords() {
        return mKeywords;
    }

    /**
     * Disabling is stored as a flag rather than by leaving the page out; nothing in this class
     * acts on it.
     */
    public boolean isDisabled() {
        return mDisabled;
    }

    @Override
    public long getModified() {
        return mModified;
    }
}

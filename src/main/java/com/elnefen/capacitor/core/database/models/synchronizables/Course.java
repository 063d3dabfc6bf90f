/*
 * Holds one course record as fifteen final fields. The constructor sets all of them once, getters
 * read them back, and there are no setters and no checks. getModified is the one method that
 * fulfils the Synchronizable contract; every other getter returns plain data. Because nothing can
 * change after construction, an updated course has to be built as a new instance.
 */
package com.elnefen.capacitor.core.database.models.synchronizables;

import com.elnefen.capacitor.core.database.models.Synchronizable;

public class Course implements Synchronizable {
    private final int mType;
    private final String mVersion;
    private final String mTitle;
    private final String mTitlePrefix;
    private final String mTitleSubtitle;
    private final int mLangSource;
    private final int mLangTaught;
    private final long mCreateDate;
    private final String mAuthor;
    private final String mTranslator;
    private final String mRightsOwner;
    private final String mDescription;
    private final String mDefaultExerciseConfiguration;
    private final String mRequiredAppVersion;
    private final long mModified;

    /**
     * Arguments are taken by position and copied unchanged, so null strings are stored as null and
     * no value is range-checked. Several neighbours share a type: langSource and langTaught are
     * both int, createDate and modified are both long, and the Strings from author to
     * requiredAppVersion run side by side. Swapping two of them therefore compiles and silently
     * stores the wrong data.
     */
    public Course(
        int type,
        String version,
        String title,
        String titlePrefix,
        String titleSubtitle,
        int langSource,
        int langTaught,
        long createDate,
        String author,
        String translator,
        String rightsOwner,
        String description,
        String defaultExerciseConfiguration,
        String requiredAppVersion,
        long modified
    ) {
        this.mType = type;
        this.mVersion = version;
        this.mTitle = title;
        this.mTitlePrefix = titlePrefix;
        this.mTitleSubtitle = titleSubtitle;
        this.mLangSource = langSource;
        this.mLangTaught = langTaught;
        this.mCreateDate = createDate;
        this.mAuthor = author;
        this.mTranslator = translator;
        this.mRightsOwner = rightsOwner;
        this.mDescription = description;
        this.mDefaultExerciseConfiguration = defaultExerciseConfiguration;
        this.mRequiredAppVersion = requiredAppVersion;
        this.mModified = modified;
    }

    public int getType() {
        return mType;
    }

    public String getVersion() {
        return mVersion;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getTitlePrefix() {
        return mTitlePrefix;
    }

    public String getTitleSubtitle() {
        return mTitleSubtitle;
    }

    public int getLangSource() {
        return mLangSource;
    }

    public int getLangTaught() {
        return mLangTaught;
    }

    public long getCreateDate() {
        return mCreateDate;
    }

    public String getAuthor() {
        return mAuthor;
    }

    public String getTranslator() {
        return mTranslator;
    }

    public String getRightsOwner() {
        return mRightsOwner;
    }

    public String getDescription() {
        return mDescription;
    }

    public String getDefaultExerciseConfiguration() {
        return mDefaultExerciseConfiguration;
    }

    public String getRequiredAppVersion() {
        return mRequiredAppVersion;
    }

    /**
     * This is the Synchronizable method. It returns the last constructor argument, which is kept
     * apart from createDate even though both are long.
     */
    @Override
    public long getModified() {
        return mModified;
    }
}

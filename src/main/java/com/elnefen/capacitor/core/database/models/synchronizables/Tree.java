/*
 * Holds one tree record: a number, a guid string, an integer type, a name and an isDefault flag,
 * with the Synchronizable modification value, all fixed after construction.
 */
package com.elnefen.capacitor.core.database.models.synchronizables;

import com.elnefen.capacitor.core.database.models.Synchronizable;

public class Tree implements Synchronizable {
    private final int mNumber;
    private final String mGuid;
    private final int mType;
    private final String mName;
    private final boolean mIsDefault;
    private final long mModified;

    /**
     * Nothing here enforces that only one tree is default or that guid is unique. The flag and the
     * string are stored exactly as given, null included for the strings.
     */
    public Tree(
        int number,
        String guid,
        int type,
        String name,
        boolean isDefault,
        long modified
    ) {
        this.mNumber = number;
        this.mGuid = guid;
        this.mType = type;
        this.mName = name;
        this.mIsDefault = isDefault;
        this.mModified = modified;
    }

    public int getNumber() {
        return mNumber;
    }

    public String getGuid() {
        return mGuid;
    }

    public int getType() {
        return mType;
    }

    public String getName() {
        return mName;
    }

    public boolean isDefault() {
        return mIsDefault;
    }

    @Override
    public long getModified() {
        return mModified;
    }
}

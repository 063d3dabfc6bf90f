/*
 * Holds one course speech setting as a type/value pair of Strings, a removed flag and the
 * modification value, all final and fixed by the constructor.
 */
package com.elnefen.capacitor.core.database.models.synchronizables;

import com.elnefen.capacitor.core.database.models.Synchronizable;

public class CourseSpeechSettings implements Synchronizable {
    private final String mType;
    private final String mValue;
    private final boolean mRemoved;
    private final long mModified;

    /**
     * type and value are both String, so passing them in the wrong order compiles. Removal is
     * carried as data in the flag rather than by the record being absent.
     */
    public CourseSpeechSettings (
        String type,
        String value,
        boolean removed,
        long modified
    ) {
        this.mType = type;
        this.mValue = value;
        this.mRemoved = removed;
        this.mModified = modified;
    }

    public String getType() {
        return mType;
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

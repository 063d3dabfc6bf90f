/*
 * Describes one file entry tied to a page: its url, integer type, media id, hash, length and two
 * flags, removed and added, plus the modification value. All fields are final and set only in the
 * constructor.
 */
package com.elnefen.capacitor.core.database.models.synchronizables;

import com.elnefen.capacitor.core.database.models.Synchronizable;

public class SynchronizationFile implements Synchronizable {
    private final String mUrl;
    private final int mType;
    private final int mPageNumber;
    private final String mMediaId;
    private final String mHash;
    private final long mLength;
    private final boolean mRemoved;
    private final boolean mAdded;
    private final long mModified;

    /**
     * removed and added are independent booleans, so an instance may have both or neither set, and
     * nothing here reconciles them. hash and length are stored as given and are not computed from
     * the url.
     */
    public SynchronizationFile(
        String url,
        int type,
        int pageNumber,
        String mediaId,
        String hash,
        long length,
        boolean removed,
        boolean added,
        long modified
    ) {
        this.mUrl = url;
        this.mType = type;
        this.mPageNumber = pageNumber;
        this.mMediaId = mediaId;
        this.mHash = hash;
        this.mLength = length;
        this.mRemoved = removed;
        this.mAdded = added;
        this.mModified = modified;
    }

    public String getUrl() {
        return mUrl;
    }

    public int getType() {
        return mType;
    }

    public int getPageNumber() {
        return mPageNumber;
    }

    public String getMediaId() {
        return mMediaId;
    }

    public String getHash() {
        return mHash;
    }

    /**
     * length is a long, so values beyond the int range fit without overflow.
     */
    public long getLength() {
        return mLength;
    }

    public boolean isRemoved() {
        return mRemoved;
    }

    public boolean isAdded() {
        return mAdded;
    }

    @Override
    public long getModified() {
        return mModified;
    }
}

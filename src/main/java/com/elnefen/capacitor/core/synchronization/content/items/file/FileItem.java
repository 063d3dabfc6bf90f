/*
 * Immutable description of one synchronized file: its page number, extension, media id, removal
 * flag, FileType, URL, hash, length and modification time. Fields are set once and returned
 * unchanged by getters; nothing checks that url, hash or length agree with each other. accept
 * dispatches to the visitor's visitFile.
 */
package com.elnefen.capacitor.core.synchronization.content.items.file;

import com.elnefen.capacitor.core.synchronization.content.items.SynchronizationItem;
import com.elnefen.capacitor.core.synchronization.content.items.SynchronizationItemVisitor;

public class FileItem implements SynchronizationItem {

    private final int pageNumber;
    private final String ext;
    private final String mediaId;
    /**
     * A removed item still carries its url, hash and length; the flag alone marks the removal.
     */
    private final boolean removed;
    /**
     * When built from FileType.createFromString, a null or unrecognised source string leaves this
     * as FileType.UNDEFINED; a caller passing null directly leaves it null.
     */
    private final FileType type;
    private final String url;
    private final String hash;
    private final long length;
    private final long modified;

    public FileItem(final int pageNumber,
                    final String ext,
                    final String mediaId,
                    final boolean removed,
                    final FileType type,
                    final String url,
                    final String hash,
                    final long length,
                    long modified) {
        this.pageNumber = pageNumber;
        this.ext = ext;
        this.mediaId = mediaId;
        this.removed = removed;
        this.type = type;
        this.url = url;
        this.hash = hash;
        this.length = length;
        this.modified = modified;
    }

    public int getPageNumber() {
        return pageNumber;
    }

    public String getExt() {
        return ext;
    }

    public String getMediaId() {
        return mediaId;
    }

    public boolean isRemoved() {
        return removed;
    }

    public FileType getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getHash() {
        return hash;
    }

    public long getLength() {
        return length;
    }

    @Override
    public long getModified() {
        return modified;
    }

    @Override
    public void accept(SynchronizationItemVisitor visitor) {
        visitor.visitFile(this);
    }
}

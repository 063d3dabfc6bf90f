/*
 * Holds one note's data for synchronization: a page number, its text, a removed flag and a
 * modification time, all final and fixed at construction. A visitor reaches it through accept,
 * which routes it to the visitor's note-specific method.
 */
package com.elnefen.capacitor.core.synchronization.content.items.note;

import com.elnefen.capacitor.core.synchronization.content.items.SynchronizationItem;
import com.elnefen.capacitor.core.synchronization.content.items.SynchronizationItemVisitor;

public class NoteItem implements SynchronizationItem {
    private final int pageNumber;

    private final String content;

    private final boolean removed;

    private final long modified;

    public NoteItem(final int pageNumber, final String content, final boolean removed, final long modified) {
        this.pageNumber = pageNumber;
        this.content = content;
        this.removed = removed;
        this.modified = modified;
    }

    public int getPageNumber() {
        return this.pageNumber;
    }

    public String getContent() {
        return this.content;
    }

    public boolean isRemoved() {
        return this.removed;
    }

    @Override
    public long getModified() {
        return this.modified;
    }

    @Override
    public void accept(final SynchronizationItemVisitor visitor) {
        visitor.visitNote(this);
    }
}

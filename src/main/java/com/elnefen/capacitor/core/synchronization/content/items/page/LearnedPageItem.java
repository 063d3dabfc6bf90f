/*
 * Records a learned page for synchronization: the page number, a date value and a modification
 * time, all final. Unlike the note and configuration items it has no removed flag. accept routes
 * it to the visitor's learned-page method.
 */
package com.elnefen.capacitor.core.synchronization.content.items.page;

import com.elnefen.capacitor.core.synchronization.content.items.SynchronizationItem;
import com.elnefen.capacitor.core.synchronization.content.items.SynchronizationItemVisitor;

public class LearnedPageItem implements SynchronizationItem {
    private final int pageNumber;

    /**
     * Kept separate from modified; both are plain long values stored as given.
     */
    private final long date;

    private final long modified;

    public LearnedPageItem(final int pageNumber, final long date, final long modified) {
        this.pageNumber = pageNumber;
        this.date = date;
        this.modified = modified;
    }

    public int getPageNumber() {
        return this.pageNumber;
    }

    public long getDate() {
        return this.date;
    }

    @Override
    public long getModified() {
        return this.modified;
    }

    @Override
    public void accept(final SynchronizationItemVisitor visitor) {
        visitor.visitLearnedPage(this);
    }
}

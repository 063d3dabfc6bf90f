/*
 * Carries one page's interaction content string for synchronization, together with the page number
 * and a modification time, all set once in the constructor. accept routes it to the visitor's
 * page-interaction method.
 */
package com.elnefen.capacitor.core.synchronization.content.items.page;

import com.elnefen.capacitor.core.synchronization.content.items.SynchronizationItem;
import com.elnefen.capacitor.core.synchronization.content.items.SynchronizationItemVisitor;

public class PageInteractionItem implements SynchronizationItem {
    private final int pageNumber;

    /**
     * Stored as given; no parsing or null check happens here.
     */
    private final String content;

    private final long modified;

    public PageInteractionItem(final int pageNumber, final String content, final long modified) {
        this.pageNumber = pageNumber;
        this.content = content;
        this.modified = modified;
    }

    public int getPageNumber() {
        return this.pageNumber;
    }

    public String getContent() {
        return this.content;
    }

    @Override
    public long getModified() {
        return this.modified;
    }

    @Override
    public void accept(final SynchronizationItemVisitor visitor) {
        // Hands over this instance so the visitor sees it as a PageInteractionItem.
        visitor.visitPageInteraction(this);
    }
}

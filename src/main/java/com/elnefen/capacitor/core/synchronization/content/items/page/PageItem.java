/*
 * Describes one page's metadata for synchronization: its number, type, content format, tag, name,
 * keywords, level and a disabled flag, plus a modification time. The type, content format, tag and
 * level fields use this package's enums, whose createFromString methods turn text into values with
 * fallbacks. accept routes the item to the visitor's page method.
 */
package com.elnefen.capacitor.core.synchronization.content.items.page;

import com.elnefen.capacitor.core.synchronization.content.items.SynchronizationItem;
import com.elnefen.capacitor.core.synchronization.content.items.SynchronizationItemVisitor;

public class PageItem implements SynchronizationItem {
    /**
     * Unlike the other page items, the number here is exposed through getNumber rather than
     * getPageNumber.
     */
    private final int number;

    private final PageType type;

    private final PageContentType contentType;

    private final PageTag tag;

    private final String pageName;

    private final String keywords;

    private final PageLevel level;

    private final boolean disabled;

    private final long modified;

    /**
     * Stores each argument as given, with no null checks on the enum or string arguments.
     */
    public PageItem(final int number, final PageType type, final PageContentType contentType, final PageTag tag, final String pageName, final String keywords, final PageLevel level, final boolean disabled, final long modified) {
        this.number = number;
        this.type = type;
        this.contentType = contentType;
        this.tag = tag;
        this.pageName = pageName;
        this.keywords = keywords;
        this.level = level;
        this.disabled = disabled;
        this.modified = modified;
    }

    public int getNumber() {
        return this.number;
    }

    public PageType getType() {
        return this.type;
    }

    public PageContentType getContentType() {
        return this.contentType;
    }

    public PageTag getTag() {
        return this.tag;
    }

    public String getPageName() {
        return this.pageName;
    }

    public String getKeywords() {
        return this.keywords;
    }

    public PageLevel getLevel() {
        return this.level;
    }

    public boolean isDisabled() {
        return this.disabled;
    }

    @Override
    public long getModified() {
        return this.modified;
    }

    @Override
    public void accept(final SynchronizationItemVisitor visitor) {
        visitor.visitPage(this);
    }
}

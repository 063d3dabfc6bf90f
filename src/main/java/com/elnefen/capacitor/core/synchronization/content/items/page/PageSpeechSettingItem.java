/*
 * Carries a speech setting value for one page during synchronization, with a removed flag and a
 * modification time, all set once in the constructor. accept routes it to the visitor's
 * page-speech-setting method.
 */
package com.elnefen.capacitor.core.synchronization.content.items.page;

import com.elnefen.capacitor.core.synchronization.content.items.SynchronizationItem;
import com.elnefen.capacitor.core.synchronization.content.items.SynchronizationItemVisitor;

public class PageSpeechSettingItem implements SynchronizationItem {
    private final int pageNumber;

    private final boolean removed;

    private final String value;

    private final long modified;

    /**
     * Parameter order differs from NoteItem and LearnedPageConfigurationItem: removed comes before
     * value here, so the boolean is the second argument.
     */
    public PageSpeechSettingItem(final int pageNumber, final boolean removed, final String value, final long modified) {
        this.pageNumber = pageNumber;
        this.removed = removed;
        this.value = value;
        this.modified = modified;
    }

    public int getPageNumber() {
        return this.pageNumber;
    }

    public boolean isRemoved() {
        return this.removed;
    }

    public String getValue() {
        return this.value;
    }

    @Override
    public long getModified() {
        return this.modified;
    }

    @Override
    public void accept(final SynchronizationItemVisitor visitor) {
        visitor.visitPageSpeechSetting(this);
    }
}

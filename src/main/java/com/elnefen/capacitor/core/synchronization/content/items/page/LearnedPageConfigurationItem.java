/*
 * Carries one page's exercise configuration string for synchronization, tied to a page number,
 * with a removed flag and a modification time set once in the constructor. A visitor handles it
 * through accept, which calls the visitor's learned-page-configuration method.
 */
package com.elnefen.capacitor.core.synchronization.content.items.page;

import com.elnefen.capacitor.core.synchronization.content.items.SynchronizationItem;
import com.elnefen.capacitor.core.synchronization.content.items.SynchronizationItemVisitor;

public class LearnedPageConfigurationItem implements SynchronizationItem {
    private final int pageNumber;

    /**
     * Kept as the raw string passed in; this class neither parses nor checks it.
     */
    private final String exerciseConfiguration;

    private final boolean removed;

    private final long modified;

    public LearnedPageConfigurationItem(final int pageNumber, final String exerciseConfiguration, final boolean removed, final long modified) {
        this.pageNumber = pageNumber;
        this.exerciseConfiguration = exerciseConfiguration;
        this.removed = removed;
        this.modified = modified;
    }

    public int getPageNumber() {
        return this.pageNumber;
    }

    public String getExerciseConfiguration() {
        return this.exerciseConfiguration;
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
        visitor.visitLearnedPageConfiguration(this);
    }
}

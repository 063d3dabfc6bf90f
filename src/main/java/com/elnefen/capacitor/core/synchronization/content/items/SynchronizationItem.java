package com.elnefen.capacitor.core.synchronization.content.items;

/**
 * One parsed manifest entry; LocalUpdateTask applies it only through accept().
 */
public interface SynchronizationItem {
    long getModified();
    /**
     * @param visitor    Visitor that will be used with item
     */
    void accept(SynchronizationItemVisitor visitor);
}

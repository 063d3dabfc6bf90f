/*
 * Immutable item describing one tree: its number, guid, default flag, name, TocType and
 * modification time. All are fixed at construction and read through getters, and accept routes the
 * item to the visitor's visitTree.
 */
package com.elnefen.capacitor.core.synchronization.content.items.tree;

import com.elnefen.capacitor.core.synchronization.content.items.SynchronizationItem;
import com.elnefen.capacitor.core.synchronization.content.items.SynchronizationItemVisitor;

public class TreeItem implements SynchronizationItem {

    public int getNumber() {
        return number;
    }

    public String getGuid() {
        return guid;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public String getTocName() {
        return tocName;
    }

    public TocType getType() {
        return type;
    }

    @Override
    public long getModified() {
        return modified;
    }

    private final int number;
    private final String guid;
    private final boolean isDefault;
    private final String tocName;
    private final TocType type;

    private final long modified;

    /**
     * Values are stored unchecked. The type is non-null only if the caller supplies one, for
     * instance from TocType.createFromString, which never returns null.
     */
    public TreeItem(int number, String guid, boolean isDefault, String tocName, TocType type, long modified) {
        this.number = number;
        this.guid = guid;
        this.isDefault = isDefault;
        this.tocName = tocName;
        this.type = type;
        this.modified = modified;
    }

    @Override
    public void accept(SynchronizationItemVisitor visitor) {
        visitor.visitTree(this);
    }

}

/*
 * Immutable item placing a page within a numbered tree through its treeNumber, pageNumber, depth,
 * lt and rt values, plus a modification time. accept routes it to the visitor's visitTreeNode.
 */
package com.elnefen.capacitor.core.synchronization.content.items.tree;

import com.elnefen.capacitor.core.synchronization.content.items.SynchronizationItem;
import com.elnefen.capacitor.core.synchronization.content.items.SynchronizationItemVisitor;

public class TreeNodeItem implements SynchronizationItem {

    public int getTreeNumber() {
        return treeNumber;
    }

    public int getPageNumber() {
        return pageNumber;
    }

    public int getLt() {
        return lt;
    }

    public int getRt() {
        return rt;
    }

    public int getDepth() {
        return depth;
    }

    @Override
    public long getModified() {
        return modified;
    }

    private final int treeNumber;
    private final int pageNumber;
    private final int lt;
    private final int rt;
    private final int depth;

    private final long modified;

    /**
     * All six values are stored as passed, with no range or consistency checks on any of them, so
     * agreement between nodes depends entirely on the source data.
     */
    public TreeNodeItem(int treeNumber, int pageNumber, int lt, int rt, int depth, long modified) {
        this.treeNumber = treeNumber;
        this.pageNumber = pageNumber;
        this.lt = lt;
        this.rt = rt;
        this.depth = depth;
        this.modified = modified;
    }


    @Override
    public void accept(SynchronizationItemVisitor visitor) {
        visitor.visitTreeNode(this);
    }

}

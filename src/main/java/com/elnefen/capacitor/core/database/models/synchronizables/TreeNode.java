/*
 * Places one page in one tree by storing a tree number, a page number, lt and rt integers and a
 * depth, along with the modification value; all fields are final.
 */
package com.elnefen.capacitor.core.database.models.synchronizables;

import com.elnefen.capacitor.core.database.models.Synchronizable;

public class TreeNode implements Synchronizable {
    private final int mTreeNumber;
    private final int mPageNumber;
    private final int mLt;
    private final int mRt;
    private final int mDepth;
    private final long mModified;

    /**
     * Five int parameters come in a row, so passing lt and rt, or treeNumber and pageNumber, in
     * swapped order compiles. No relation between lt, rt and depth is checked.
     */
    public TreeNode(
        int treeNumber,
        int pageNumber,
        int lt,
        int rt,
        int depth,
        long modified
    ) {
        this.mTreeNumber = treeNumber;
        this.mPageNumber = pageNumber;
        this.mLt = lt;
        this.mRt = rt;
        this.mDepth = depth;
        this.mModified = modified;
    }

    public int getTreeNumber() {
        return mTreeNumber;
    }

    public int getPageNumber() {
        return mPageNumber;
    }

    public int getLt() {
        return mLt;
    }

    public int getRt() {
        return mRt;
    }

    public int getDepth() {
        return mDepth;
    }

    @Override
    public long getModified() {
        return mModified;
    }
}

/*
 * Builds a TreeNodeItem from the attributes of a tree-node element. create stores six raw
 * attribute values. In buildTreeNode, five of them go through cleanInt and modified goes through
 * cleanDate. Text and child elements are ignored because only the inherited no-op characters and
 * startElement apply.
 */
package com.elnefen.capacitor.core.synchronization.content.tags;

import com.elnefen.capacitor.core.synchronization.content.items.SynchronizationItem;
import com.elnefen.capacitor.core.synchronization.content.items.tree.TreeNodeItem;
import com.elnefen.capacitor.core.synchronization.content.parser.ParserValues;

import org.xml.sax.Attributes;

public class TreeNodeTagBuilder extends SynchronizationTagBuilder {

    public static final String ELEMENT_NAME = "tree-node";
    /**
     * The bracketed notes give the expected value format; all five [int] attributes go through the
     * same cleanInt call.
     */
    private final static String TAG_ELEMENT_TREE_NUMBER = "tree-number";       // [int]
    private final static String TAG_ELEMENT_PAGE_NUMBER = "page-number";       // [int]
    private final static String TAG_ELEMENT_LT = "lt";                         // [int]
    private final static String TAG_ELEMENT_RT = "rt";                         // [int]
    private final static String TAG_ELEMENT_DEPTH = "depth";                   // [int]
    private final static String TAG_ELEMENT_MODIFIED = "modified";             // [datetime]

    /**
     * Null when the attribute is absent, and kept as text until buildTreeNode.
     */
    private String mTreeNumber;
    private String mPageNumber;
    private String mLt;
    private String mRt;
    private String mDepth;
    private String mModified;

    private TreeNodeTagBuilder(BuilderDelegate delegate) {
        super(ELEMENT_NAME, delegate);
    }

    public static TreeNodeTagBuilder create(Attributes attributes, BuilderDelegate delegate) {
        TreeNodeTagBuilder treeNode = new TreeNodeTagBuilder(delegate);
        treeNode.mTreeNumber = attributes.getValue(TAG_ELEMENT_TREE_NUMBER);
        treeNode.mPageNumber = attributes.getValue(TAG_ELEMENT_PAGE_NUMBER);
        treeNode.mLt = attributes.getValue(TAG_ELEMENT_LT);
        treeNode.mRt = attributes.getValue(TAG_ELEMENT_RT);
        treeNode.mDepth = attributes.getValue(TAG_ELEMENT_DEPTH);
        treeNode.mModified = attributes.getValue(TAG_ELEMENT_MODIFIED);
        return treeNode;
    }

    @Override
    public SynchronizationItem build() {
        return buildTreeNode();
    }

    /**
     * Arguments are positional and must follow the TreeNodeItem constructor order: tree number,
     * page number, lt, rt, depth, modified.
     */
    public TreeNodeItem buildTreeNode() {
        return new TreeNodeItem(
                ParserValues.cleanInt(mTreeNumber),
                ParserValues.cleanInt(mPageNumber),
                ParserValues.cleanInt(mLt),
                ParserValues.cleanInt(mRt),
                ParserValues.cleanInt(mDepth),
                ParserValues.cleanDate(mModified));
    }

}

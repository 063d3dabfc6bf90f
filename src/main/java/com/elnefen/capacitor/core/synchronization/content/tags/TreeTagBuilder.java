/*
 * Builds a TreeItem from the attributes of a tree element. create copies number, guid, default,
 * name, type and modified as raw strings. buildTree converts them in that order with cleanInt,
 * cleanString, cleanBool, cleanString, TocType.createFromString and cleanDate. Inner text and
 * children are ignored, since only the inherited no-op handlers apply.
 */
package com.elnefen.capacitor.core.synchronization.content.tags;

import com.elnefen.capacitor.core.synchronization.content.items.SynchronizationItem;
import com.elnefen.capacitor.core.synchronization.content.items.tree.TocType;
import com.elnefen.capacitor.core.synchronization.content.items.tree.TreeItem;
import com.elnefen.capacitor.core.synchronization.content.parser.ParserValues;

import org.xml.sax.Attributes;

public class TreeTagBuilder extends SynchronizationTagBuilder {

    public static final String ELEMENT_NAME = "tree";
    private final static String TAG_ELEMENT_NUMBER = "number";         // [int]
    private final static String TAG_ELEMENT_GUID = "guid";             // [string]
    private final static String TAG_ELEMENT_DEFAULT = "default";       // [bool]
    /**
     * This refers to the attribute called name, which is distinct from ELEMENT_NAME, the name of
     * the element itself.
     */
    private final static String TAG_ELEMENT_NAME = "name";             // [string]
    private final static String TAG_ELEMENT_TYPE = "type";             // [toc-type]
    private final static String TAG_ELEMENT_MODIFIED = "modified";     // [datetime]

    /**
     * Each field is null when its attribute is absent, and no value is checked until buildTree.
     */
    private String mNumber;
    private String mGuid;
    private String mDefault;
    private String mName;
    private String mType;
    private String mModified;

    private TreeTagBuilder(BuilderDelegate delegate) {
        super(ELEMENT_NAME, delegate);
    }

    public static TreeTagBuilder create(Attributes attributes, BuilderDelegate delegate) {
        TreeTagBuilder tree = new TreeTagBuilder(delegate);
        tree.mNumber = attributes.getValue(TAG_ELEMENT_NUMBER);
        tree.mGuid = attributes.getValue(TAG_ELEMENT_GUID);
        tree.mDefault = attributes.getValue(TAG_ELEMENT_DEFAULT);
        tree.mName = attributes.getValue(TAG_ELEMENT_NAME);
        tree.mType = attributes.getValue(TAG_ELEMENT_TYPE);
        tree.mModified = attributes.getValue(TAG_ELEMENT_MODIFIED);
        return tree;
    }

    @Override
    public SynchronizationItem build() {
        return buildTree();
    }

    /**
     * guid stays a string. type is the only value converted by its own type rather than by
     * ParserValues. Argument order must follow the TreeItem constructor.
     */
    public TreeItem buildTree() {
        return new TreeItem(
                ParserValues.cleanInt(mNumber),
                ParserValues.cleanString(mGuid),
                ParserValues.cleanBool(mDefault),
                ParserValues.cleanString(mName),
                TocType.createFromString(mType),
                ParserValues.cleanDate(mModified));
    }

}

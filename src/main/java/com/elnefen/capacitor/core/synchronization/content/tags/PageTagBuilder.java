/*
 * Turns the attributes of a page element into a PageItem. create copies nine attributes as raw
 * strings, and build converts them. Number, name, keywords, disabled and modified go through
 * ParserValues. Type, content-type, tag and level go through createFromString on PageType,
 * PageContentType, PageTag and PageLevel. characters and startElement are not overridden, so text
 * and child elements inside page are ignored. Only the inherited endElement acts, signalling the
 * delegate when page closes.
 */
package com.elnefen.capacitor.core.synchronization.content.tags;

import com.elnefen.capacitor.core.synchronization.content.items.SynchronizationItem;
import com.elnefen.capacitor.core.synchronization.content.items.page.PageContentType;
import com.elnefen.capacitor.core.synchronization.content.items.page.PageItem;
import com.elnefen.capacitor.core.synchronization.content.items.page.PageLevel;
import com.elnefen.capacitor.core.synchronization.content.items.page.PageTag;
import com.elnefen.capacitor.core.synchronization.content.items.page.PageType;
import com.elnefen.capacitor.core.synchronization.content.parser.ParserValues;

import org.xml.sax.Attributes;

public class PageTagBuilder extends SynchronizationTagBuilder {

    /**
     * This is also a case label in SynchronizationTagBuilderFactory, so changing it changes which
     * elements reach this builder.
     */
    public static final String ELEMENT_NAME = "page";
    /**
     * The bracketed notes give the expected format of each attribute value and match the converter
     * used in buildPage.
     */
    private final static String TAG_ELEMENT_NUMBER = "number";             // [int]

    private final static String TAG_ELEMENT_TYPE = "type";                 // [page-type]
    private final static String TAG_ELEMENT_CONTENT_TYPE = "content-type"; // [page-content-type]
    private final static String TAG_ELEMENT_TAG = "tag";                   // [page-tag]
    private final static String TAG_ELEMENT_NAME = "name";                 // [string]
    private final static String TAG_ELEMENT_KEYWORDS = "keywords";         // [string]
    private final static String TAG_ELEMENT_LEVEL = "level";               // [page-level]
    private final static String TAG_ELEMENT_DISABLED = "disabled";         // [bool]
    private final static String TAG_ELEMENT_MODIFIED = "modified";         // [datetime]
    /**
     * Each field is null when its attribute is missing and stays unconverted until buildPage.
     */
    private String mNumber;
    private String mType;
    private String mContentType;
    private String mTag;
    private String mName;
    private String mKeywords;
    private String mLevel;
    private String mDisabled;
    private String mModified;

    private PageTagBuilder(BuilderDelegate delegate) {
        super(ELEMENT_NAME, delegate);
    }

    public static PageTagBuilder create(Attributes attributes, BuilderDelegate delegate) {
        PageTagBuilder page = new PageTagBuilder(delegate);
        page.mNumber = attributes.getValue(TAG_ELEMENT_NUMBER);
        page.mType = attributes.getValue(TAG_ELEMENT_TYPE);
        page.mContentType = attributes.getValue(TAG_ELEMENT_CONTENT_TYPE);
        page.mTag = attributes.getValue(TAG_ELEMENT_TAG);
        page.mName = attributes.getValue(TAG_ELEMENT_NAME);
        page.mKeywords = attributes.getValue(TAG_ELEMENT_KEYWORDS);
        page.mLevel = attributes.getValue(TAG_ELEMENT_LEVEL);
        page.mDisabled = attributes.getValue(TAG_ELEMENT_DISABLED);
        page.mModified = attributes.getValue(TAG_ELEMENT_MODIFIED);
        return page;
    }

    @Override
    public SynchronizationItem build() {
        return buildPage();
    }

    /**
     * Arguments are positional, so any reordering here must follow the PageItem constructor.
     */
    public PageItem buildPage() {
        return new PageItem(ParserValues.cleanInt(mNumber),
                PageType.createFromString(mType),
                PageContentType.createFromString(mContentType),
                PageTag.createFromString(mTag),
                ParserValues.cleanString(mName),
                ParserValues.cleanString(mKeywords),
                PageLevel.createFromString(mLevel),
                ParserValues.cleanBool(mDisabled),
                ParserValues.cleanDate(mModified));
    }
}

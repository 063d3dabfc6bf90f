/*
 * Builds a PageInteractionItem from a page-interaction element. create captures the page-number
 * and modified attributes, and the text of a content child is accumulated between its start and
 * end tags. build converts all three values through ParserValues.
 */
package com.elnefen.capacitor.core.synchronization.content.tags;

import com.elnefen.capacitor.core.synchronization.content.items.SynchronizationItem;
import com.elnefen.capacitor.core.synchronization.content.items.page.PageInteractionItem;
import com.elnefen.capacitor.core.synchronization.content.parser.ParserValues;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class PageInteractionTagBuilder extends SynchronizationTagBuilder {

    public static final String ELEMENT_NAME = "page-interaction";
    private final static String TAG_ELEMENT_PAGE_NUMBER = "page-number";
    private final static String TAG_ELEMENT_MODIFIED = "modified";
    private String mPageNumber;
    private String mModified;

    /**
     * Holds the qName of the child being read. It is reset to empty on every end tag, so text
     * between children is not captured.
     */
    private String mCurrentElementName = "";

    private String mContent = "";                        // content   	(cdata)


    private PageInteractionTagBuilder(BuilderDelegate delegate) {
        super(ELEMENT_NAME, delegate);
    }

    public static PageInteractionTagBuilder create(Attributes attributes, BuilderDelegate delegate) {
        PageInteractionTagBuilder pageInteraction = new PageInteractionTagBuilder(delegate);
        // SAX returns null for missing attributes, and they are stored as is.
        pageInteraction.mPageNumber = attributes.getValue(TAG_ELEMENT_PAGE_NUMBER);
        pageInteraction.mModified = attributes.getValue(TAG_ELEMENT_MODIFIED);
        return pageInteraction;
    }

    @Override
    public SynchronizationItem build() {
        return buildPageInteraction();
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        // Any child name is recorded, including unknown ones, which the switch in characters then
        // ignores.
        mCurrentElementName = qName;

    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        super.endElement(uri, localName, qName);
        mCurrentElementName = "";
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        super.characters(ch, start, length);
        // Only the content child is collected. Chunks are appended because the parser may deliver
        // one text node across several calls.
        switch (mCurrentElementName) {
            case "content": {
                mContent += new String(ch, start, length);
                break;
            }
        }
    }

    /**
     * Argument order must match the PageInteractionItem constructor: page number, content,
     * modified.
     */
    public PageInteractionItem buildPageInteraction() {
        return new PageInteractionItem(
                ParserValues.cleanInt(mPageNumber),
                ParserValues.cleanString(mContent),
                ParserValues.cleanDate(mModified));
    }

}

/*
 * Base SAX handler for one synchronization element. Every callback is a no-op except endElement,
 * which tells the delegate when the closing tag matches the element name. Subclasses override
 * characters and the element callbacks to gather data, and override build to return their item.
 */
package com.elnefen.capacitor.core.synchronization.content.tags;

import com.elnefen.capacitor.core.synchronization.content.items.SynchronizationItem;
import com.elnefen.capacitor.core.synchronization.content.parser.SimpleContentHandler;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class SynchronizationTagBuilder implements SimpleContentHandler {

    final private String mElementName;
    final private BuilderDelegate mDelegate;


    /**
     * Implemented by the owner of the builders; onFinishedItem is called from endElement when the
     * builder's own element closes.
     */
    public interface BuilderDelegate {
        void onFinishedItem();

        void onParserError(Exception e);
    }


    SynchronizationTagBuilder(String elementName, BuilderDelegate delegate) {
        mElementName = elementName;
        mDelegate = delegate;
    }

    public String getElementName() {
        return mElementName;
    }

    /**
     * Returns null for elements without a specific builder, such as those handled by TagSkipper.
     */
    public SynchronizationItem build() {
        return null;
    }

    @Override
    public void startDocument() throws SAXException {
    }

    @Override
    public void endDocument() throws SAXException {
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        // The match ignores case, so </PAGE> also ends a page builder. Closing tags with other
        // names leave the delegate untouched.
        if (mElementName.equalsIgnoreCase(qName)) {
            mDelegate.onFinishedItem();
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) {
    }
}

/*
 * Handles unrecognised elements. It collects nothing and inherits the null build result, and it
 * logs every end tag it receives before the inherited check decides whether to notify the
 * delegate.
 */
package com.elnefen.capacitor.core.synchronization.content.tags;

import android.util.Log;

import org.xml.sax.SAXException;

public class TagSkipper extends SynchronizationTagBuilder {

    TagSkipper(String elementName, BuilderDelegate delegate) {
        super(elementName, delegate);
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        // The message names the skipped element from getElementName, not the qName of the tag that
        // just closed.
        Log.d("Synchronization", "Skipped tag '<" + getElementName() + ">'");
        super.endElement(uri, localName, qName);
    }
}

/*
 * Subset of the SAX content callbacks for document, element and text events. characters alone
 * declares no SAXException, so errors there cannot surface as checked SAX exceptions.
 */
package com.elnefen.capacitor.core.synchronization.content.parser;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public interface SimpleContentHandler {

    void startDocument() throws SAXException;
    void endDocument() throws SAXException;

    void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException;
    void endElement(String uri, String localName, String qName) throws SAXException;

    void characters(char[] chars, int start, int length);
}

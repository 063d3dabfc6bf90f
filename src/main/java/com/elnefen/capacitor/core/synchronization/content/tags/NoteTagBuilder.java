/*
 * Produces a NoteItem from a note element, taking page-number, removed and modified from the start
 * tag and the note body from a nested note-content element. startElement stores the latest child
 * name, endElement clears it, and characters appends text only while that name is note-content.
 * build converts the page number and the removed flag, and parses modified alongside the cleaned
 * body.
 */
package com.elnefen.capacitor.core.synchronization.content.tags;

import com.elnefen.capacitor.core.synchronization.content.items.SynchronizationItem;
import com.elnefen.capacitor.core.synchronization.content.items.note.NoteItem;
import com.elnefen.capacitor.core.synchronization.content.parser.ParserValues;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class NoteTagBuilder extends SynchronizationTagBuilder {

    public static final String ELEMENT_NAME = "note";

    private String mPageNumber;
    private String mModified;
    private String mRemoved;

    private String mCurrentElementName = "";
    /**
     * Initialized to empty so concatenation starts cleanly; a note without note-content produces
     * an empty body rather than null.
     */
    private String mContent = "";

    private NoteTagBuilder(BuilderDelegate delegate) {
        super(ELEMENT_NAME, delegate);
    }

    public static NoteTagBuilder create(Attributes attributes, BuilderDelegate delegate) {
        NoteTagBuilder note_tag_builder = new NoteTagBuilder(delegate);

        note_tag_builder.mPageNumber = attributes.getValue("page-number");
        note_tag_builder.mRemoved = attributes.getValue("removed");
        note_tag_builder.mModified = attributes.getValue("modified");

        return note_tag_builder;
    }

    @Override
    public SynchronizationItem build() {
        return buildNote();
    }

    @Override
    public void startElement(String namespaceURI, String localName, String fullName, Attributes attributes) throws SAXException {
        super.startElement(namespaceURI, localName, fullName, attributes);
        mCurrentElementName = fullName;
    }

    @Override
    public void endElement(String namespaceURI, String localName, String fullName) throws SAXException {
        super.endElement(namespaceURI, localName, fullName);
        // Clearing here keeps whitespace after the closing note-content tag out of the body.
        mCurrentElementName = "";
    }

    @Override
    public void characters(char[] characterArray, int start, int length) {
        super.characters(characterArray, start, length);
        // The comparison ignores case, and each chunk is appended, since SAX may split one text
        // run into several calls.
        if (mCurrentElementName.equalsIgnoreCase("note-content")) {
            mContent += new String(characterArray, start, length);
        }
    }

    public NoteItem buildNote() {
        return new NoteItem(
                ParserValues.cleanInt(mPageNumber),
                ParserValues.cleanString(mContent),
                ParserValues.cleanBool(mRemoved),
                ParserValues.cleanDate(mModified));
    }
}

/*
 * Turns a learned-course element into a LearnedCourseItem. create reads four counters and two
 * dates from the start tag's attributes. The only text kept is that of a nested opt-rec element,
 * which characters accumulates after startElement has recorded that name and before endElement
 * clears it. build converts last-page-number, selected-unit-number, tree-number and revision with
 * cleanInt, cleans the opt-rec text, and parses modified and clear-date with the one-argument
 * cleanDate.
 */
package com.elnefen.capacitor.core.synchronization.content.tags;

import com.elnefen.capacitor.core.synchronization.content.items.SynchronizationItem;
import com.elnefen.capacitor.core.synchronization.content.items.course.LearnedCourseItem;
import com.elnefen.capacitor.core.synchronization.content.parser.ParserValues;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class LearnedCourseTagBuilder extends SynchronizationTagBuilder {

    public static final String ELEMENT_NAME = "learned-course";

    private String mLastPageNumber;
    private String mSelectedUnitNumber;
    private String mTreeNumber;
    private String mRevision;
    private String mModified;
    private String mClearDate;

    private String mCurrentElementName = "";
    /**
     * Starts empty so that appending works from the first chunk, and so a course without an
     * opt-rec child passes an empty string to cleanString rather than null.
     */
    private String mOptRec = "";

    private LearnedCourseTagBuilder(BuilderDelegate delegate) {
        super(ELEMENT_NAME, delegate);
    }

    public static LearnedCourseTagBuilder create(Attributes attributes, BuilderDelegate delegate) {
        LearnedCourseTagBuilder learnedCourseTagBuilder = new LearnedCourseTagBuilder(delegate);

        learnedCourseTagBuilder.mLastPageNumber = attributes.getValue("last-page-number");
        learnedCourseTagBuilder.mSelectedUnitNumber = attributes.getValue("selected-unit-number");
        learnedCourseTagBuilder.mTreeNumber = attributes.getValue("tree-number");
        learnedCourseTagBuilder.mRevision = attributes.getValue("revision");
        learnedCourseTagBuilder.mModified = attributes.getValue("modified");
        learnedCourseTagBuilder.mClearDate = attributes.getValue("clear-date");

        return learnedCourseTagBuilder;
    }

    @Override
    public SynchronizationItem build() {
        return buildLearnedCourse();
    }

    @Override
    public void startElement(String namespaceURI, String localName, String fullName, Attributes attributes) throws SAXException {
        super.startElement(namespaceURI, localName, fullName, attributes);
        mCurrentElementName = fullName;
    }

    @Override
    public void endElement(String namespaceURI, String localName, String fullName) throws SAXException {
        super.endElement(namespaceURI, localName, fullName);
        // Resetting to empty means only text inside opt-rec is kept; whitespace after the closing
        // opt-rec tag no longer matches.
        mCurrentElementName = "";
    }

    @Override
    public void characters(char[] characterArray, int start, int length) {
        super.characters(characterArray, start, length);
        // Case is ignored, so OPT-REC matches too. Every chunk is appended; for example, chunks ab
        // and cd give abcd.
        if (mCurrentElementName.equalsIgnoreCase("opt-rec")) {
            mOptRec += new String(characterArray, start, length);
        }
    }

    public LearnedCourseItem buildLearnedCourse() {

        return new LearnedCourseItem(
                ParserValues.cleanInt(mLastPageNumber),
                ParserValues.cleanInt(mSelectedUnitNumber),
                ParserValues.cleanInt(mTreeNumber),
                ParserValues.cleanInt(mRevision),
                ParserValues.cleanString(mOptRec),
                ParserValues.cleanDate(mModified),
                ParserValues.cleanDate(mClearDate));
    }





}

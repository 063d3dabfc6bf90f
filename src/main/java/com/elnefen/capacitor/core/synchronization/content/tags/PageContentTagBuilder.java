/*
 * Collects one page-content record from a SAX stream into a PageContentItem. The create method
 * captures the page-number and modified attributes. startElement then records the qualified name
 * of the current child, characters appends text to the field for that child, and endElement clears
 * the name so text outside known children is dropped. build converts the gathered strings through
 * ParserValues after the inherited endElement has told the delegate that the closing page-content
 * tag arrived.
 */
package com.elnefen.capacitor.core.synchronization.content.tags;

import com.elnefen.capacitor.core.synchronization.content.items.SynchronizationItem;
import com.elnefen.capacitor.core.synchronization.content.items.page.PageContentItem;
import com.elnefen.capacitor.core.synchronization.content.parser.ParserValues;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class PageContentTagBuilder extends SynchronizationTagBuilder {

    /**
     * The factory matches this name to choose this builder, and the inherited endElement matches
     * it, ignoring case, to detect the end of the record.
     */
    public static final String ELEMENT_NAME = "page-content";
    private final static String TAG_ELEMENT_PAGE_NUMBER = "page-number";
    private final static String TAG_ELEMENT_MODIFIED = "modified";
    /**
     * Raw attribute values; SAX getValue yields null when an attribute is absent, and conversion
     * waits until buildPageContent.
     */
    private String mPageNumber;
    private String mModified;

    /**
     * Starts empty rather than null so the switch in characters never receives null; an empty name
     * matches no case, so the text is ignored.
     */
    private String mCurrentElementName = "";

    /**
     * Each text field starts empty and grows by concatenation, so a child that never appears
     * yields an empty string, not null.
     */
    private String mLessonTitle = "";                    // lesson-title     (cdata)
    private String mQuestionTitle = "";                  // question-title	(cdata)
    private String mQuestionTitleEn = "";                // question-title-en(cdata)
    private String mChapterTitle = "";                   // chapter-title    (cdata)
    private String mQuestion = "";                       // question	        (cdata)
    private String mQuestionEn = "";                     // question-en	    (cdata)
    private String mAnswer = "";                         // answer	        (cdata)
    private String mAnswerEn = "";                       // answer-en        (cdata)
    private String mSpeech = "";                         // speech           (cdata)


    private PageContentTagBuilder(BuilderDelegate delegate) {
        super(ELEMENT_NAME, delegate);
    }

    public static PageContentTagBuilder create(Attributes attributes, BuilderDelegate delegate) {
        PageContentTagBuilder page = new PageContentTagBuilder(delegate);
        // Attributes are copied at creation because SAX only guarantees the Attributes object
        // during the startElement callback.
        page.mPageNumber = attributes.getValue(TAG_ELEMENT_PAGE_NUMBER);
        page.mModified = attributes.getValue(TAG_ELEMENT_MODIFIED);
        return page;
    }

    @Override
    public SynchronizationItem build() {
        return buildPageContent();
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        mCurrentElementName = qName;
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        // The parent is called first, so the delegate hears about a closing page-content tag
        // before the name is cleared.
        super.endElement(uri, localName, qName);
        // Clearing drops text that follows a closed child, for example the newlines between
        // </question> and <answer>.
        mCurrentElementName = "";
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        super.characters(ch, start, length);
        // A SAX parser may split one text node over several calls, so each case appends: chunks
        // "Hel" and "lo" inside question give mQuestion "Hello". Names with no case have no
        // effect.
        switch (mCurrentElementName) {
            case "lesson-title": {
                mLessonTitle += new String(ch, start, length);
                break;
            }
            case "question-title": {
                mQuestionTitle += new String(ch, start, length);
                break;
            }
            case "question-title-en": {
                mQuestionTitleEn += new String(ch, start, length);
                break;
            }
            case "chapter-title": {
                mChapterTitle += new String(ch, start, length);
                break;
            }
            case "question": {
                mQuestion += new String(ch, start, length);
                break;
            }
            case "question-en": {
                mQuestionEn += new String(ch, start, length);
                break;
            }
            case "answer": {
                mAnswer += new String(ch, start, length);
                break;
            }
            case "answer-en": {
                mAnswerEn += new String(ch, start, length);
                break;
            }
            case "speech": {
                mSpeech += new String(ch, start, length);
                break;
            }
        }
    }

    /**
     * The page number and modified come from the attributes and go through cleanInt and cleanDate.
     * The nine text fields go through cleanString, and their positions must stay aligned with the
     * PageContentItem constructor.
     */
    public PageContentItem buildPageContent() {
        return new PageContentItem(
                ParserValues.cleanInt(mPageNumber),
                ParserValues.cleanString(mLessonTitle),
                ParserValues.cleanString(mQuestionTitle),
                ParserValues.cleanString(mQuestionTitleEn),
                ParserValues.cleanString(mChapterTitle),
                ParserValues.cleanString(mQuestion),
                ParserValues.cleanString(mQuestionEn),
                ParserValues.cleanString(mAnswer),
                ParserValues.cleanString(mAnswerEn),
                ParserValues.cleanString(mSpeech),
                ParserValues.cleanDate(mModified));
    }

}

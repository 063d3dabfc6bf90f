/*
 * Assembles a CourseItem from a course element whose scalar properties arrive as attributes and
 * whose textual properties arrive as the text of child elements. create captures the attributes.
 * startElement and endElement keep mCurrentElementName pointing at the latest tag seen, and
 * characters uses that name to choose which of the eight text buffers receives each chunk. build
 * runs every buffer through cleanString, parses the create date in SHORT format and modified in
 * LONG format, and turns the language and type strings into CourseLanguage and CourseType values.
 */
package com.elnefen.capacitor.core.synchronization.content.tags;

import static com.elnefen.capacitor.core.synchronization.content.parser.ParserValues.DateFormat.LONG;
import static com.elnefen.capacitor.core.synchronization.content.parser.ParserValues.DateFormat.SHORT;

import com.elnefen.capacitor.core.synchronization.content.items.SynchronizationItem;
import com.elnefen.capacitor.core.synchronization.content.items.course.CourseItem;
import com.elnefen.capacitor.core.synchronization.content.items.course.CourseLanguage;
import com.elnefen.capacitor.core.synchronization.content.items.course.CourseType;
import com.elnefen.capacitor.core.synchronization.content.parser.ParserValues;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class CourseTagBuilder extends SynchronizationTagBuilder {

    public static final String ELEMENT_NAME = "course";

    private String mType;
    private String mModified;
    private Attributes mAttributes;

    /**
     * characters switches on this name. It starts empty, so text before any child tag matches no
     * case and is dropped.
     */
    private String mCurrentElementName = "";

    private String mLanguageSource;
    private String mLanguageTaught;
    private String mCreateDate;
    private String mVersion;

    /**
     * The text buffers start empty so that appending the first chunk never yields the text null. A
     * child element that never appears leaves its buffer as the empty string.
     */
    private String mTitle = "";
    private String mTitlePrefix = "";
    private String mTitleSubtitle = "";
    private String mAuthor = "";
    private String mRightsOwner = "";
    private String mDescription = "";
    private String mDefaultExerciseConfig = "";
    private String mTranslator = "";

    private CourseTagBuilder(BuilderDelegate delegate) {
        super(ELEMENT_NAME, delegate);
    }

    /**
     * getValue returns null for an absent attribute, so each of these six fields may be null when
     * build runs.
     */
    public static CourseTagBuilder create(Attributes attributes, BuilderDelegate delegate) {
        CourseTagBuilder courseTagBuilder = new CourseTagBuilder(delegate);

        courseTagBuilder.mLanguageSource = attributes.getValue("language-source");
        courseTagBuilder.mLanguageTaught = attributes.getValue("language-taught");
        courseTagBuilder.mCreateDate = attributes.getValue("create-date");
        courseTagBuilder.mVersion= attributes.getValue("version");
        courseTagBuilder.mType= attributes.getValue("type");
        courseTagBuilder.mModified = attributes.getValue("modified");
        return courseTagBuilder;
    }

    @Override
    public SynchronizationItem build() {
        return buildCourse();
    }

    @Override
    public void startElement(String namespaceURI, String localName, String fullName, Attributes attributes) throws SAXException {
        super.startElement(namespaceURI, localName, fullName, attributes);
        // This is the qualified name, so the switch in characters matches only names written
        // exactly as title, author and so on, with no prefix.
        mCurrentElementName = fullName;
    }

    @Override
    public void endElement(String namespaceURI, String localName, String fullName) throws SAXException {
        super.endElement(namespaceURI, localName, fullName);
        mCurrentElementName = fullName;
    }

    @Override
    public void characters(char[] characterArray, int start, int length) {
        super.characters(characterArray, start, length);
        String content = new String(characterArray, start, length);
        // Matching is exact and case-sensitive, and names with no case, such as course itself, are
        // skipped. For example, text inside an author element goes to mAuthor, and a second chunk
        // of that same text is appended to it.
        switch (mCurrentElementName) {
            case "title":
                mTitle += content;
                break;
            case "title-prefix":
                mTitlePrefix += content;
                break;
            case "title-subtitle":
                mTitleSubtitle += content;
                break;
            case "default-exercise-config":
                mDefaultExerciseConfig += content;
                break;
            case "description":
                mDescription += content;
                break;
            case "author":
                mAuthor += content;
                break;
            case "translator":
                mTranslator += content;
                break;
            case "rights-owner":
                mRightsOwner += content;
                break;
        }
    }

    public CourseItem buildCourse() {
        return new CourseItem(
                ParserValues.cleanString(mTitle),
                ParserValues.cleanString(mTitlePrefix),
                ParserValues.cleanString(mTitleSubtitle),
                CourseLanguage.createFromString(mLanguageSource),
                CourseLanguage.createFromString(mLanguageTaught),
                ParserValues.cleanDate(mCreateDate, SHORT),
                ParserValues.cleanString(mAuthor),
                ParserValues.cleanString(mTranslator),
                ParserValues.cleanString(mRightsOwner),
                ParserValues.cleanString(mDescription),
                ParserValues.cleanString(mDefaultExerciseConfig),
                ParserValues.cleanString(mVersion),
                CourseType.createFromString(mType),
                ParserValues.cleanDate(mModified, LONG)
        );
    }

}

/*
 * Builds a LearnedCourseConfigurationItem from a learned-course-configuration element. create
 * reads repetitions-per-day, pages-per-day and modified, while the exercise configuration comes
 * from the text of a nested exercise-config element. startElement sets mCurrentElementName and
 * endElement clears it, so characters keeps only text that arrives while that child is open. build
 * turns the two counts into integers, cleans the collected text and parses modified.
 */
package com.elnefen.capacitor.core.synchronization.content.tags;

import com.elnefen.capacitor.core.synchronization.content.items.SynchronizationItem;
import com.elnefen.capacitor.core.synchronization.content.items.course.LearnedCourseConfigurationItem;
import com.elnefen.capacitor.core.synchronization.content.parser.ParserValues;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class LearnedCourseConfigurationTagBuilder extends SynchronizationTagBuilder {

    public static final String ELEMENT_NAME = "learned-course-configuration";

    private String mModified;
    private String mRepetitionsPerDay;
    private String mPagesPerDay;

    /**
     * Empty between child tags, so whitespace or text outside exercise-config matches nothing.
     */
    private String mCurrentElementName = "";
    private String mExercisesConfiguration = "";


    private LearnedCourseConfigurationTagBuilder(BuilderDelegate delegate) {
        super(ELEMENT_NAME, delegate);
    }

    public static LearnedCourseConfigurationTagBuilder create(Attributes attributes, BuilderDelegate delegate) {
        LearnedCourseConfigurationTagBuilder learned_course_config_tag_builder = new LearnedCourseConfigurationTagBuilder(delegate);

        learned_course_config_tag_builder.mRepetitionsPerDay = attributes.getValue("repetitions-per-day");
        learned_course_config_tag_builder.mPagesPerDay = attributes.getValue("pages-per-day");
        learned_course_config_tag_builder.mModified = attributes.getValue("modified");

        return learned_course_config_tag_builder;
    }

    @Override
    public SynchronizationItem build() {
        return buildLearnedCourseConfiguration();
    }

    @Override
    public void startElement(String namespaceURI, String localName, String fullName, Attributes attributes) throws SAXException {
        super.startElement(namespaceURI, localName, fullName, attributes);
        mCurrentElementName = fullName;
    }

    @Override
    public void endElement(String namespaceURI, String localName, String fullName) throws SAXException {
        super.endElement(namespaceURI, localName, fullName);
        // Clearing on close stops text after the closing exercise-config tag from being appended.
        // With exercise-config containing a and followed by a newline, only a is kept.
        mCurrentElementName = "";
    }

    @Override
    public void characters(char[] characterArray, int start, int length) {
        super.characters(characterArray, start, length);
        // The comparison ignores case, so an EXERCISE-CONFIG tag is collected as well. Chunks are
        // appended because SAX may deliver one text node in pieces.
        if (mCurrentElementName.equalsIgnoreCase("exercise-config")) {
            mExercisesConfiguration += new String(characterArray, start, length);

        }
    }

    public LearnedCourseConfigurationItem buildLearnedCourseConfiguration() {

        return new LearnedCourseConfigurationItem(
                ParserValues.cleanInt(mRepetitionsPerDay),
                ParserValues.cleanInt(mPagesPerDay),
                ParserValues.cleanString(mExercisesConfiguration),
                ParserValues.cleanDate(mModified));
    }





}

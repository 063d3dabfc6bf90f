/*
 * Builds a CourseSpeechSettingItem from a course-speech-setting element by combining attributes
 * read in create with the element's text collected in characters. The value attribute fills mType,
 * and the text between the tags fills mValue. build runs both through cleanString, reads removed
 * as a boolean and parses modified in the LONG date format.
 */
package com.elnefen.capacitor.core.synchronization.content.tags;

import static com.elnefen.capacitor.core.synchronization.content.parser.ParserValues.DateFormat.LONG;

import com.elnefen.capacitor.core.synchronization.content.items.SynchronizationItem;
import com.elnefen.capacitor.core.synchronization.content.items.course.CourseSpeechSettingItem;
import com.elnefen.capacitor.core.synchronization.content.parser.ParserValues;

import org.xml.sax.Attributes;

public class CourseSpeechSettingTagBuilder extends SynchronizationTagBuilder {

    public static final String ELEMENT_NAME = "course-speech-setting";

    private String mModified;
    private String mRemoved;
    private String mType;
    /**
     * Starts empty rather than null so the first += in characters appends to an empty string
     * instead of producing the text null.
     */
    private String mValue = "";


    private CourseSpeechSettingTagBuilder(BuilderDelegate builderDelegate) {
        super(ELEMENT_NAME, builderDelegate);
    }

    public static CourseSpeechSettingTagBuilder create(Attributes attributes, BuilderDelegate builderDelegate) {

        CourseSpeechSettingTagBuilder courseSpeechSettingTagBuilder = new CourseSpeechSettingTagBuilder(builderDelegate);

        courseSpeechSettingTagBuilder.mType = attributes.getValue("value");
        courseSpeechSettingTagBuilder.mRemoved = attributes.getValue("removed");
        courseSpeechSettingTagBuilder.mModified = attributes.getValue("modified");

        return courseSpeechSettingTagBuilder;
    }

    @Override
    public SynchronizationItem build() {
        return buildCourseSpeechSetting();
    }

    @Override
    public void characters(char[] characterArray, int start, int length) {
        super.characters(characterArray, start, length);
        // A SAX parser may split one text node across several calls, so each chunk is appended
        // instead of replacing the earlier ones.
        mValue += new String(characterArray, start, length);
    }

    public CourseSpeechSettingItem buildCourseSpeechSetting() {
        return new CourseSpeechSettingItem(
                ParserValues.cleanString(mType),
                ParserValues.cleanBool(mRemoved),
                ParserValues.cleanString(mValue),
                ParserValues.cleanDate(mModified, LONG));
    }
}

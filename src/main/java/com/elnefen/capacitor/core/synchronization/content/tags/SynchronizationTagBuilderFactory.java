/*
 * Chooses the builder for a synchronization element by its qualified name and hands the element's
 * attributes and the shared delegate to that builder's create method. An unrecognised element gets
 * a TagSkipper, so it still has a handler that reports when it ends.
 */
package com.elnefen.capacitor.core.synchronization.content.tags;

import org.xml.sax.Attributes;

public class SynchronizationTagBuilderFactory {

    /**
     * The switch matches names exactly and with case, unlike the case-insensitive end-tag check in
     * SynchronizationTagBuilder. A null qName makes the string switch throw NullPointerException.
     */
    public static SynchronizationTagBuilder createTagBuilder(String qName, Attributes attributes, SynchronizationTagBuilder.BuilderDelegate delegate) {

        switch (qName) {
            case "learned-course-configuration": {
                return LearnedCourseConfigurationTagBuilder.create(attributes, delegate);
            }
            case "learned-course": {
                return LearnedCourseTagBuilder.create(attributes, delegate);
            }
            case "learned-page-configuration": {
                return LearnedPageConfigurationTagBuilder.create(attributes, delegate);
            }
            case "learned-page": {
                return LearnedPageTagBuilder.create(attributes, delegate);
            }
            case "course": {
                return CourseTagBuilder.create(attributes, delegate);
            }
            case "course-speech-setting": {
                return CourseSpeechSettingTagBuilder.create(attributes, delegate);
            }

            case "calendar-day": {
                return CalendarDayTagBuilder.create(attributes, delegate);
            }

            case "file": {
                return FileTagBuilder.create(attributes, delegate);
            }

            case "note": {
                return NoteTagBuilder.create(attributes, delegate);
            }

            // Using the ELEMENT_NAME constants keeps these labels equal to the names the builders
            // check on their closing tag.
            case PageTagBuilder.ELEMENT_NAME: {
                return PageTagBuilder.create(attributes, delegate);
            }
            case PageContentTagBuilder.ELEMENT_NAME: {
                return PageContentTagBuilder.create(attributes, delegate);
            }
            case PageInteractionTagBuilder.ELEMENT_NAME: {
                return PageInteractionTagBuilder.create(attributes, delegate);
            }
            case PageSpeechSettingTagBuilder.ELEMENT_NAME: {
                return PageSpeechSettingTagBuilder.create(attributes, delegate);
            }
            case RepetitionTagBuilder.ELEMENT_NAME: {
                return RepetitionTagBuilder.create(attributes, delegate);
            }

            case TreeTagBuilder.ELEMENT_NAME: {
                return TreeTagBuilder.create(attributes, delegate);
            }
            case TreeNodeTagBuilder.ELEMENT_NAME: {
                return TreeNodeTagBuilder.create(attributes, delegate);
            }
            case "drill": {
                return DrillTagBuilder.create(attributes, delegate);
            }
            // An element named "foo" yields a TagSkipper whose element name is "foo". It logs and
            // notifies the delegate when </foo> arrives.
            default: {
                return new TagSkipper(qName, delegate);
            }
        }

    }
}

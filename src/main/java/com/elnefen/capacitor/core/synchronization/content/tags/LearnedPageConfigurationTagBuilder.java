/*
 * Creates a LearnedPageConfigurationItem from a learned-page-configuration element. create reads
 * page-number, removed and modified from the start tag. The exercise configuration is the text of
 * a nested exercise-config element, which characters gathers while mCurrentElementName holds that
 * name. startElement records each child's qualified name and endElement resets it to empty, so
 * text outside the child is ignored. build converts page-number to an integer and removed to a
 * boolean, and parses modified.
 */
package com.elnefen.capacitor.core.synchronization.content.tags;

import com.elnefen.capacitor.core.synchronization.content.items.SynchronizationItem;
import com.elnefen.capacitor.core.synchronization.content.items.page.LearnedPageConfigurationItem;
import com.elnefen.capacitor.core.synchronization.content.parser.ParserValues;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class LearnedPageConfigurationTagBuilder extends SynchronizationTagBuilder {

    public static final String ELEMENT_NAME = "learned-page-configuration";

    private String mPageNumber;
    private String mRemoved;
    private String mModified;

    private String mCurrentElementName = "";
    /**
     * Empty rather than null, so the first += appends cleanly and a missing exercise-config child
     * yields an empty string for cleanString.
     */
    private String mExerciseConfiguration = "";


    private LearnedPageConfigurationTagBuilder(BuilderDelegate delegate) {
        super(ELEMENT_NAME, delegate);
    }

    public static LearnedPageConfigurationTagBuilder create(Attributes attributes, BuilderDelegate delegate) {
        LearnedPageConfigurationTagBuilder learned_page_config_tag_builder = new LearnedPageConfigurationTagBuilder(delegate);

        learned_page_config_tag_builder.mPageNumber = attributes.getValue("page-number");
        learned_page_config_tag_builder.mRemoved = attributes.getValue("removed");
        learned_page_config_tag_builder.mModified = attributes.getValue("modified");

        return learned_page_config_tag_builder;
    }

    @Override
    public SynchronizationItem build() {
        return buildLearnedPageConfiguration();
    }

    @Override
    public void startElement(String namespaceURI, String localName, String fullName, Attributes attributes) throws SAXException {
        super.startElement(namespaceURI, localName, fullName, attributes);
        mCurrentElementName = fullName;
    }

    @Override
    public void endElement(String namespaceURI, String localName, String fullName) throws SAXException {
        super.endElement(namespaceURI, localName, fullName);
        mCurrentElementName = "";

    }

    @Override
    public void characters(char[] characterArray, int start, int length) {
        super.characters(characterArray, start, length);
        // The name check ignores case. Text arriving in several chunks, say a and bc, is joined
        // into abc before build reads it.
        if (mCurrentElementName.equalsIgnoreCase("exercise-config")) {
            mExerciseConfiguration += new String(characterArray, start, length);

        }
    }

    public LearnedPageConfigurationItem buildLearnedPageConfiguration() {

        // The arguments follow the constructor's order, which differs from the field order: the
        // exercise text comes before removed.
        return new LearnedPageConfigurationItem(
                ParserValues.cleanInt(mPageNumber),
                ParserValues.cleanString(mExerciseConfiguration),
                ParserValues.cleanBool(mRemoved),
                ParserValues.cleanDate(mModified));
    }





}

/*
 * Maps a learned-page element to a LearnedPageItem using only its attributes. create stores
 * page-number, date and modified, and build turns page-number into an integer, parses date with
 * the SHORT format and parses modified with the one-argument cleanDate.
 */
package com.elnefen.capacitor.core.synchronization.content.tags;

import static com.elnefen.capacitor.core.synchronization.content.parser.ParserValues.DateFormat.SHORT;

import com.elnefen.capacitor.core.synchronization.content.items.SynchronizationItem;
import com.elnefen.capacitor.core.synchronization.content.items.page.LearnedPageItem;
import com.elnefen.capacitor.core.synchronization.content.parser.ParserValues;

import org.xml.sax.Attributes;

public class LearnedPageTagBuilder extends SynchronizationTagBuilder {

    public static final String ELEMENT_NAME = "learned-page";

    private String mPageNumber;
    private String mDate;
    private String mModified;

    /**
     * getValue yields null for a missing attribute, so build may pass null fields to ParserValues.
     */
    public static LearnedPageTagBuilder create(Attributes attributes, BuilderDelegate delegate) {

        LearnedPageTagBuilder builder = new LearnedPageTagBuilder(delegate);

        builder.mPageNumber = attributes.getValue("page-number");
        builder.mDate = attributes.getValue("date");
        builder.mModified = attributes.getValue("modified");

        return builder;
    }

    private LearnedPageTagBuilder(BuilderDelegate delegate) {
        super(ELEMENT_NAME, delegate);
    }

    @Override
    public SynchronizationItem build() {
        return buildLearnedPage();
    }

    /**
     * No text handler is overridden, so any content between the tags has no effect on the result.
     */
    public LearnedPageItem buildLearnedPage() {

        return new LearnedPageItem(
                ParserValues.cleanInt(mPageNumber),
                ParserValues.cleanDate(mDate, SHORT),
                ParserValues.cleanDate(mModified));
    }
}

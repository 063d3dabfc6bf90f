/*
 * Creates a DrillItem from the attributes of a drill element; no text is handled. create captures
 * date, counter, done, page-number and modified, and build converts them through ParserValues.
 * date is parsed with the SHORT format, counter and page-number are read as integers, done as a
 * boolean, and modified goes through the single-argument cleanDate overload.
 */
package com.elnefen.capacitor.core.synchronization.content.tags;

import static com.elnefen.capacitor.core.synchronization.content.parser.ParserValues.DateFormat.SHORT;

import com.elnefen.capacitor.core.synchronization.content.items.SynchronizationItem;
import com.elnefen.capacitor.core.synchronization.content.items.drill.DrillItem;
import com.elnefen.capacitor.core.synchronization.content.parser.ParserValues;

import org.xml.sax.Attributes;

public class DrillTagBuilder extends SynchronizationTagBuilder {

    public static final String ELEMENT_NAME = "drill";

    private String mDate;
    private String mCounter;
    private String mDone;
    private String mPageNumber;
    private String mModified;

    /**
     * Each field stays null when its attribute is missing, since getValue returns null in that
     * case.
     */
    public static DrillTagBuilder create(Attributes attributes, BuilderDelegate delegate) {
        DrillTagBuilder drillTagBuilder = new DrillTagBuilder(delegate);

        drillTagBuilder.mDate = attributes.getValue("date");
        drillTagBuilder.mCounter = attributes.getValue("counter");
        drillTagBuilder.mDone = attributes.getValue("done");
        drillTagBuilder.mPageNumber = attributes.getValue("page-number");
        drillTagBuilder.mModified = attributes.getValue("modified");

        return drillTagBuilder;
    }

    DrillTagBuilder(BuilderDelegate delegate) {
        super(ELEMENT_NAME, delegate);
    }

    @Override
    public SynchronizationItem build() {
        return buildDrill();
    }

    public DrillItem buildDrill() {
        return new DrillItem(
                ParserValues.cleanDate(mDate, SHORT),
                ParserValues.cleanInt(mCounter),
                ParserValues.cleanBool(mDone),
                ParserValues.cleanInt(mPageNumber),
                ParserValues.cleanDate(mModified));
    }
}

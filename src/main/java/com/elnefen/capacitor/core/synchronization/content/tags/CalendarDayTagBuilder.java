/*
 * Turns one calendar-day element into a CalendarDayItem using only the start tag's attributes.
 * create copies modified, date and disabled as raw strings, and build converts them through
 * ParserValues, reading modified in the LONG date format and date in the SHORT one. No element
 * text is collected.
 */
package com.elnefen.capacitor.core.synchronization.content.tags;

import static com.elnefen.capacitor.core.synchronization.content.parser.ParserValues.DateFormat.LONG;
import static com.elnefen.capacitor.core.synchronization.content.parser.ParserValues.DateFormat.SHORT;

import com.elnefen.capacitor.core.synchronization.content.items.SynchronizationItem;
import com.elnefen.capacitor.core.synchronization.content.items.calendar.CalendarDayItem;
import com.elnefen.capacitor.core.synchronization.content.parser.ParserValues;

import org.xml.sax.Attributes;

public class CalendarDayTagBuilder extends SynchronizationTagBuilder {

    public static final String ELEMENT_NAME = "calendar-day";

    private String mModified;
    private String mDate;
    private String disabled;

    /**
     * Attributes.getValue returns null for an absent attribute, so any of the three fields may
     * still be null when build hands it to ParserValues.
     */
    public static CalendarDayTagBuilder create(Attributes attributes, BuilderDelegate builderDelegate) {

        CalendarDayTagBuilder calendarItemTagBuilder = new CalendarDayTagBuilder(builderDelegate);

        calendarItemTagBuilder.mModified = attributes.getValue("modified");
        calendarItemTagBuilder.mDate = attributes.getValue("date");
        calendarItemTagBuilder.disabled = attributes.getValue("disabled");

        return calendarItemTagBuilder;
    }

    private CalendarDayTagBuilder(BuilderDelegate builderDelegate) {
        super(ELEMENT_NAME, builderDelegate);
    }

    @Override
    public SynchronizationItem build() {
        return buildCalendarDay();
    }

    public CalendarDayItem buildCalendarDay() {
        return new CalendarDayItem(
                ParserValues.cleanDate(mModified, LONG),
                ParserValues.cleanDate(mDate, SHORT),
                ParserValues.cleanBool(disabled));
    }

}

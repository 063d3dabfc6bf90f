/*
 * Builds a RepetitionItem from the attributes of a repetition element. create reads sixteen
 * attributes into string fields, and buildRepetition converts each through a ParserValues method
 * for its type: seven ints, five doubles, one boolean, two dates and one string. characters and
 * startElement are not overridden, so text and children inside repetition are ignored. The
 * inherited endElement tells the delegate when the element closes.
 */
package com.elnefen.capacitor.core.synchronization.content.tags;

import com.elnefen.capacitor.core.synchronization.content.items.SynchronizationItem;
import com.elnefen.capacitor.core.synchronization.content.items.repetition.RepetitionItem;
import com.elnefen.capacitor.core.synchronization.content.parser.ParserValues;

import org.xml.sax.Attributes;

public class RepetitionTagBuilder extends SynchronizationTagBuilder {

    public static final String ELEMENT_NAME = "repetition";
    /**
     * The bracketed notes show how each attribute is converted in buildRepetition: [real] goes to
     * cleanDouble, [int] to cleanInt, [date] to cleanDate with the SHORT format, and [datetime] to
     * the plain cleanDate.
     */
    private final static String TAG_ELEMENT_PAGE_NUMBER = "page-number";               // [int]
    private final static String TAG_ELEMENT_LAST_REPETITION = "last-repetition";       // [date]
    private final static String TAG_ELEMENT_INTERVAL = "interval";                     // [int]
    private final static String TAG_ELEMENT_DISMISSED = "dismissed";                   // [bool]
    private final static String TAG_ELEMENT_AFACTOR = "a-factor";                      // [real]
    private final static String TAG_ELEMENT_UFACTOR = "u-factor";                      // [real]
    private final static String TAG_ELEMENT_ESTIMATED_FI = "estimated-fi";             // [real]
    private final static String TAG_ELEMENT_EXPECTED_FI = "expected-fi";               // [real]
    private final static String TAG_ELEMENT_NORMALIZED_GRADE = "normalized-grade";     // [real]
    private final static String TAG_ELEMENT_REPETITIONS_CATEGORY = "repetitions-category"; // [int]
    private final static String TAG_ELEMENT_FIRST_GRADE = "first-grade";               // [int]
    private final static String TAG_ELEMENT_LAST_GRADE = "last-grade";                 // [int]
    private final static String TAG_ELEMENT_LAPSES = "lapses";                         // [int]
    private final static String TAG_ELEMENT_REPETITIONS = "repetitions";               // [int]
    /**
     * interval-history is kept as text; any structure inside it is not parsed by this builder.
     */
    private final static String TAG_ELEMENT_INTERVAL_HISTORY = "interval-history";     // [string]
    private final static String TAG_ELEMENT_MODIFIED = "modified";                     // [datetime]


    /**
     * All sixteen fields hold raw attribute text, or null when the attribute is absent, and none
     * is checked until buildRepetition.
     */
    private String mPageNumber;
    private String mLastRepetition;
    private String mInterval;
    private String mDismissed;
    private String mAFactor;
    private String mUFactor;
    private String mEstimatedFi;
    private String mExpectedFi;
    private String mNormalizedGrade;
    private String mRepetitionsCategory;
    private String mFirstGrade;
    private String mLastGrade;
    private String mLapses;
    private String mRepetitions;
    private String mIntervalHistory;
    private String mModified;


    /**
     * It sits before the private constructor but is still the only way code outside the class can
     * obtain this builder, and it fills every field before returning.
     */
    public static RepetitionTagBuilder create(Attributes attributes, BuilderDelegate delegate) {
        RepetitionTagBuilder repetition = new RepetitionTagBuilder(delegate);
        repetition.mPageNumber = attributes.getValue(TAG_ELEMENT_PAGE_NUMBER);
        repetition.mLastRepetition = attributes.getValue(TAG_ELEMENT_LAST_REPETITION);
        repetition.mInterval = attributes.getValue(TAG_ELEMENT_INTERVAL);
        repetition.mDismissed = attributes.getValue(TAG_ELEMENT_DISMISSED);
        repetition.mAFactor = attributes.getValue(TAG_ELEMENT_AFACTOR);
        repetition.mUFactor = attributes.getValue(TAG_ELEMENT_UFACTOR);
        repetition.mEstimatedFi = attributes.getValue(TAG_ELEMENT_ESTIMATED_FI);
        repetition.mExpectedFi = attributes.getValue(TAG_ELEMENT_EXPECTED_FI);
        repetition.mNormalizedGrade = attributes.getValue(TAG_ELEMENT_NORMALIZED_GRADE);
        repetition.mRepetitionsCategory = attributes.getValue(TAG_ELEMENT_REPETITIONS_CATEGORY);
        repetition.mFirstGrade = attributes.getValue(TAG_ELEMENT_FIRST_GRADE);
        repetition.mLastGrade = attributes.getValue(TAG_ELEMENT_LAST_GRADE);
        repetition.mLapses = attributes.getValue(TAG_ELEMENT_LAPSES);
        repetition.mRepetitions = attributes.getValue(TAG_ELEMENT_REPETITIONS);
        repetition.mIntervalHistory = attributes.getValue(TAG_ELEMENT_INTERVAL_HISTORY);
        repetition.mModified = attributes.getValue(TAG_ELEMENT_MODIFIED);
        return repetition;
    }

    /**
     * Private, so instances come only from create and never lack their attribute values.
     */
    private RepetitionTagBuilder(BuilderDelegate delegate) {
        super(ELEMENT_NAME, delegate);
    }

    @Override
    public SynchronizationItem build() {
        return buildRepetition();
    }

    /**
     * Every call converts the stored strings again and constructs a new RepetitionItem, so calling
     * build twice gives two distinct items with the same values.
     */
    public RepetitionItem buildRepetition() {
        // last-repetition is parsed with DateFormat.SHORT, while modified uses the default format.
        // a-factor and first-grade are the only fields given an explicit default.
        return new RepetitionItem(
                ParserValues.cleanInt(mPageNumber),
                ParserValues.cleanDate(mLastRepetition, ParserValues.DateFormat.SHORT),
                ParserValues.cleanInt(mInterval),
                ParserValues.cleanBool(mDismissed),
                ParserValues.cleanDouble(mAFactor, RepetitionItem.DEFAULT_AFACTOR),
                ParserValues.cleanDouble(mUFactor),
                ParserValues.cleanDouble(mEstimatedFi),
                ParserValues.cleanDouble(mExpectedFi),
                ParserValues.cleanDouble(mNormalizedGrade),
                ParserValues.cleanInt(mRepetitionsCategory),
                ParserValues.cleanInt(mFirstGrade, RepetitionItem.DEFAULT_FIRST_GRADE),
                ParserValues.cleanInt(mLastGrade),
                ParserValues.cleanInt(mLapses),
                ParserValues.cleanInt(mRepetitions),
                ParserValues.cleanString(mIntervalHistory),
                ParserValues.cleanDate(mModified));
    }

}

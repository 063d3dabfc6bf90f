/*
 * Lists page kinds with fixed int codes that skip numbers, and parses short text codes into them.
 */
package com.elnefen.capacitor.core.synchronization.content.items.page;

import java.util.Locale;

/**
 * Codes are 0, 1, 5, 7, 9, 11 and 16, so getValue differs from ordinal(): PRESENTATION has ordinal
 * 2 but value 5.
 */
public enum PageType {
    EXERCISE_REPEATABLE(0),
    EXERCISE_ONCE(1),
    PRESENTATION(5),
    EXAM_DEFINITION(7),
    EXAM_TEST(9),
    EXAM_PRESENTATION(11),
    EXAM_GROUP(16);

    private final int mValue;

    private PageType(int mValue) {
        this.mValue = mValue;
    }

    public int getValue() {
        return mValue;
    }

    /**
     * Null, unknown text and "exercise" all give EXERCISE_REPEATABLE; "exam" maps to
     * EXAM_DEFINITION, not EXAM_TEST, which needs "etest".
     */
    public static PageType createFromString(String value) {
        if(value == null) {
            return EXERCISE_REPEATABLE;
        }

        switch (value.toLowerCase(Locale.ROOT).trim()) {
            case "exam":
                return EXAM_DEFINITION;
            case "epres":
                return EXAM_PRESENTATION;
            case "etest":
                return EXAM_TEST;
            case "egroup":
                return EXAM_GROUP;
            case "exercise":
                return EXERCISE_REPEATABLE;
            case "once":
                return EXERCISE_ONCE;
            case "pres":
                return PRESENTATION;
            default:
                return EXERCISE_REPEATABLE;

        }
    }
}

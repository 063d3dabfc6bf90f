/*
 * Maps course type names to enum constants with fixed integer values. createFromString lowercases
 * with Locale.ROOT and trims, so " Movie " gives MOVIE; null and unknown names both fall back to
 * REGULAR, so a misspelled type is indistinguishable from a regular course.
 */
package com.elnefen.capacitor.core.synchronization.content.items.course;

import java.util.Locale;

public enum CourseType {
    REGULAR(0),
    VOCABULARY(1),
    MOVIE(2),
    /**
     * The values skip 3, jumping from MOVIE at 2 to BASE at 4, so getValue results do not equal
     * the ordinal from BASE onward.
     */
    BASE(4),
    IMMERSED(5),
    YLE(6),
    JUNIOR(7),
    PLACEMENT_TEST_YLE(8),
    HELLO(9),
    POWERWORDS(10);

    private final int mValue;

    private CourseType(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }

    public static CourseType createFromString(final String courseType) {
        if(courseType == null) {
            return REGULAR;
        }
        final String flattenedStatus = courseType.toLowerCase(Locale.ROOT).trim();
        switch (flattenedStatus) {
            case "regular":
                return REGULAR;
            case "vocabulary":
                return VOCABULARY;
            case "movie":
                return MOVIE;
            case "base":
                return BASE;
            case  "immersed":
                return IMMERSED;
            case "yle":
                return YLE;
            case "junior":
                return JUNIOR;
            case "placement_test_yle":
                return PLACEMENT_TEST_YLE;
            case "hello":
                return HELLO;
            case "powerwords":
                return POWERWORDS;
            default:
                return REGULAR;
        }
    }
}

/*
 * Maps course language codes to enum constants, each carrying a fixed integer value returned by
 * getValue. createFromString lowercases with Locale.ROOT and trims before matching, so input such
 * as " PT_BR " becomes "pt_br" and resolves to BRAZILIAN. Null and unrecognised codes both yield
 * UNDEFINED rather than an exception.
 */
package com.elnefen.capacitor.core.synchronization.content.items.course;

import java.util.Locale;

public enum CourseLanguage {
    /**
     * UNDEFINED is -1, outside the 0 to 24 run of the other constants; because values are
     * explicit, reordering constants does not change getValue.
     */
    UNDEFINED(-1),
    ENGLISH(0),
    POLISH(1),
    GERMAN(2),
    PORTUGUESE(3),
    FRENCH(4),
    RUSSIAN(5),
    DUTCH(6),
    SPANISH(7),
    ITALIAN(8),
    FINNISH(9),
    CZECH(10),
    CHINESE(11),
    GREEK(12),
    BASQUE(13),
    SWEDISH(14),
    NORWEGIAN(15),
    DANISH(16),
    UKRAINIAN(17),
    LITHUANIAN(18),
    ARGENTINEAN(19),
    BRAZILIAN(20),
    KOREAN(21),
    JAPANESE(22),
    HUNGARIAN(23),
    ARABIC(24);
    private final int mValue;

    private CourseLanguage(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }

    public static CourseLanguage createFromString(final String status) {
        if(status == null) {
            return UNDEFINED;
        }
        // Locale.ROOT keeps lowercasing independent of the default locale, where for example a
        // Turkish locale would turn "I" into a dotless i and break matching.
        final String flattenedStatus = status.toLowerCase(Locale.ROOT).trim();
        switch (flattenedStatus) {
            case "en":
                return ENGLISH;
            case "pl":
                return POLISH;
            case "de":
                return GERMAN;
            case "pt":
                return PORTUGUESE;
            case "fr":
                return FRENCH;
            case "ru":
                return RUSSIAN;
            case "nl":
                return DUTCH;
            case "es":
                return SPANISH;
            // Regional variants use an underscore, so "es-ar" with a hyphen falls to the default
            // and gives UNDEFINED, not SPANISH.
            case "es_ar":
                return ARGENTINEAN;
            case "it":
                return ITALIAN;
            case "fi":
                return FINNISH;
            case "cs":
                return CZECH;
            case "zh":
                return CHINESE;
            case "el":
                return GREEK;
            case "eu":
                return BASQUE;
            case "sv":
                return SWEDISH;
            case "no":
                return NORWEGIAN;
            case "da":
                return DANISH;
            case "uk":
                return UKRAINIAN;
            case "lt":
                return LITHUANIAN;
            case "pt_br":
                return BRAZILIAN;
            case "ko":
                return KOREAN;
            case "ja":
                return JAPANESE;
            case "hu":
                return HUNGARIAN;
            case "ar":
                return ARABIC;
            default:
                return UNDEFINED;
        }
    }
}

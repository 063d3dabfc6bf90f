/*
 * Maps tree type names to fixed integer codes, from REGULAR (0) to ALPHABETIC (6), and turns
 * free-form type strings into constants.
 */
package com.elnefen.capacitor.core.synchronization.content.items.tree;

import java.util.Locale;

public enum TocType {
    REGULAR(0),
    VOCABULARY(1),
    GRAMMAR(2),
    MOVIES(3),
    CATEGORY(4),
    FREQUENCY(5),
    ALPHABETIC(6);

    /**
     * Kept apart from ordinal(), so reordering the constants leaves getValue results unchanged.
     */
    private final int mValue;

    TocType(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }

    public static TocType createFromString(String type) {
        if (type == null) {
            return REGULAR;
        }

        // Locale.ROOT keeps the lowercasing independent of the device locale. Null and unknown
        // names fall back to REGULAR, so " Grammar " gives GRAMMAR and "music" gives REGULAR.
        type = type.toLowerCase(Locale.ROOT).trim();

        switch (type) {
            case "regular":
                return REGULAR;
            case "vocabulary":
                return VOCABULARY;
            case "grammar":
                return GRAMMAR;
            case "movies":
                return MOVIES;
            case "category":
                return CATEGORY;
            case "frequency":
                return FREQUENCY;
            case "alphabetic":
                return ALPHABETIC;
            default:
                return REGULAR;
        }
    }

}

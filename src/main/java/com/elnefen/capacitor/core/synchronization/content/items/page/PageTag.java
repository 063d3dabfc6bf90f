/*
 * Lists the page tags with fixed int codes from 0 to 14 and maps text to a tag. Each code
 * currently equals the constant's position, but getValue returns the stored code, so reordering
 * constants would not change it.
 */
package com.elnefen.capacitor.core.synchronization.content.items.page;

import java.util.Locale;

public enum PageTag {
    UNDEFINED(0),
    LESSON(1),
    UNIT(2),
    EXAM(3),
    GRAMMAR(4),
    MOVIE(5),
    VOCABULARY(6),
    TRIVIA(7),
    GAME(8),
    WRITING(9),
    SPEAKING(10),
    READING(11),
    LISTENING(12),
    SWEARWORD(13),
    YLE_GRAMMAR(14);

    private final int mValue;

    private PageTag(int mValue) {
        this.mValue = mValue;
    }

    public int getValue() {
        return mValue;
    }

    /**
     * Null and unmatched text return UNDEFINED, as does the word "undefined" through the default
     * case. Input is trimmed and lowercased with Locale.ROOT before matching, so "Yle-Grammar"
     * becomes YLE_GRAMMAR (14), while "yle_grammar" matches no case and yields UNDEFINED.
     */
    public static PageTag createFromString(String value) {
        if (value == null) {
            return UNDEFINED;
        }

        switch(value.toLowerCase(Locale.ROOT).trim()) {
            case "lesson":
                return LESSON;
            case "unit":
                return UNIT;
            case "exam":
                return EXAM;
            case "grammar":
                return GRAMMAR;
            case "movie":
                return MOVIE;
            case "vocabulary":
                return VOCABULARY;
            case "trivia":
                return TRIVIA;
            case "game":
                return GAME;
            case "writing":
                return WRITING;
            case "speaking":
                return SPEAKING;
            case "reading":
                return READING;
            case "listening":
                return LISTENING;
            case "swearword":
                return SWEARWORD;
            case "yle-grammar":
                return YLE_GRAMMAR;
            default:
                return UNDEFINED;
        }
    }
}

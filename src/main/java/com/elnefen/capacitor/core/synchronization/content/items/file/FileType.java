/*
 * Maps file type names to enum constants whose integer values run 0 to 12 in declaration order.
 * createFromString lowercases with Locale.ROOT and trims, so "PAGE_MEDIA " gives PAGE_MEDIA; null
 * or any unmatched name returns UNDEFINED.
 */
package com.elnefen.capacitor.core.synchronization.content.items.file;

import java.util.Locale;

public enum FileType {
    UNDEFINED(0),
    RIBBON(1),
    MISC(2),
    PAGE_MEDIA(3),
    PAGE_MOVIE(4),
    PAGE_SUBTITLE(5),
    PAGE_POSTER(6),
    PAGE_BACKGROUND(7),
    HTML5(8),
    NOTE_MEDIA(9),
    MOVIE(10),
    HTML5_CONTENT(11),
    LOGO(12);

    private final int mValue;

    private FileType(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }

    public static FileType createFromString(final String fileType) {
        if(fileType == null) {
            return UNDEFINED;
        }
        final String flattenedStatus = fileType.toLowerCase(Locale.ROOT).trim();
        switch (flattenedStatus) {
            // No case names UNDEFINED, so the string "undefined" reaches the default and still
            // yields UNDEFINED; "movie" and "page_movie" are distinct cases and do not overlap.
            case "ribbon":
                return RIBBON;
            case "misc":
                return MISC;
            case "page_media":
                return PAGE_MEDIA;
            case "page_movie":
                return PAGE_MOVIE;
            case "page_subtitle":
                return PAGE_SUBTITLE;
            case "page_poster":
                return PAGE_POSTER;
            case "page_background":
                return PAGE_BACKGROUND;
            case "html5":
                return HTML5;
            case "note_media":
                return NOTE_MEDIA;
            case "movie":
                return MOVIE;
            case "html5_content":
                return HTML5_CONTENT;
            case "logo":
                return LOGO;
            default:
                return UNDEFINED;
        }
    }
}

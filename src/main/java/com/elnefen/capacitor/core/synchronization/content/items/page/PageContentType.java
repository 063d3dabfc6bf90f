/*
 * Names the four page content formats, each with a fixed int code, and maps text to a format.
 */
package com.elnefen.capacitor.core.synchronization.content.items.page;

import java.util.Locale;

public enum PageContentType {
    SMXML(0),
    HTML5(1),
    INTERACTIVE_VIDEO(2),
    JSON(3);

    private final int mValue;

    private PageContentType(int mValue) {
        this.mValue = mValue;
    }

    public int getValue() {
        return mValue;
    }

    /**
     * Null, blank and unrecognised text all fall back to SMXML. Matching ignores case and
     * surrounding spaces, so " HTML5 " becomes "html5" and returns HTML5 (code 1).
     */
    public static PageContentType createFromString(String value) {
        if (value == null) {
            return SMXML;
        }

        switch(value.toLowerCase(Locale.ROOT).trim()) {
            case "smxml":
                return SMXML;
            case "html5":
                return HTML5;
            case "interactive-video":
                return INTERACTIVE_VIDEO;
            case "json":
                return JSON;
            default:
                return SMXML;
        }
    }
}

/*
 * Orders page levels A1 to C2 with codes 1 to 6, with UNDEFINED as 0, and parses them from text.
 */
package com.elnefen.capacitor.core.synchronization.content.items.page;

public enum PageLevel {
    UNDEFINED(0),
    A1(1),
    A2(2),
    B1(3),
    B2(4),
    C1(5),
    C2(6);

    private final int mValue;

    private PageLevel(int mValue) {
        this.mValue = mValue;
    }

    public int getValue() {
        return mValue;
    }

    /**
     * Null or any unknown text gives UNDEFINED; otherwise case and surrounding spaces are ignored,
     * so " b2" yields B2 with value 4.
     */
    public static PageLevel createFromString(String value) {
        if (value == null) {
            return UNDEFINED;
        }

        switch(value.toLowerCase().trim()) {
            case "a1":
                return A1;
            case "a2":
                return A2;
            case "b1":
                return B1;
            case "b2":
                return B2;
            case "c1":
                return C1;
            case "c2":
                return C2;
            default:
                return UNDEFINED;
        }
    }
}

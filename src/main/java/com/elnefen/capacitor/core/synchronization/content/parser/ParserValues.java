/*
 * Static helpers that turn possibly missing or malformed attribute strings into typed values,
 * substituting a default instead of throwing.
 */
package com.elnefen.capacitor.core.synchronization.content.parser;

import com.elnefen.capacitor.core.synchronization.date.SynchronizationDateFormatter;

public class ParserValues {

    public static String cleanString(String value) {
        return value != null ? value.trim() : "";
    }

    public static long cleanLong(String value) {
        return cleanLong(value, 0L);
    }
    /**
     * Null or unparsable input yields the default, which is 0 unless given. Input is not trimmed,
     * so "42" gives 42 while " 42" and "4.2" give the default.
     */
    public static long cleanLong(String value, long defaultValue) {
        if (value == null) {
            return defaultValue;
        }

        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static int cleanInt(String value) {
        return cleanInt(value, 0);
    }
    /**
     * Same rules as cleanLong, and a value outside int range such as "3000000000" also falls back
     * to the default.
     */
    public static int cleanInt(String value, int defaultValue) {
        if (value == null) {
            return defaultValue;
        }

        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static double cleanDouble(String value) {
        return cleanDouble(value, 0D);
    }
    public static double cleanDouble(String value, double defaultValue) {
        if (value == null) {
            return defaultValue;
        }

        try {
            return Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * Both formats parse through the shared SynchronizationDateFormatter; the one-argument form
     * uses LONG.
     */
    public static long cleanDate(String value) {
        return cleanDate(value, DateFormat.LONG);
    }
    public static long cleanDate(String value, DateFormat dateFormat) {
        switch (dateFormat) {
            case LONG:
                return SynchronizationDateFormatter.getSharedInstance().parseToTimeStamp(value);
            case SHORT:
                return SynchronizationDateFormatter.getSharedInstance().parseToTimeStampShortDate(value);
            default:
                return 0L;
        }
    }

    public static boolean cleanBool(String value) {
        if (value == null) {
            return false;
        }

        // Only "true" counts as true, in any letter case and with surrounding spaces allowed:
        // "TRUE " gives true, while "1" or "yes" give false.
        return value.toLowerCase().trim().equals("true");
    }


    public enum DateFormat {
        LONG,
        SHORT
    }

}

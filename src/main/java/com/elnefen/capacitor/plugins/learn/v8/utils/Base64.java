package com.elnefen.capacitor.plugins.learn.v8.utils;

/**
 * Base64 text for the record package, on java.util.Base64.
 */
public class Base64 {
    /**
     * With lineBreaks, the text is broken into MIME lines of 76 characters.
     */
    public static String encodeToString(byte[] data, boolean lineBreaks) {
        return (lineBreaks ? java.util.Base64.getMimeEncoder() : java.util.Base64.getEncoder()).encodeToString(data);
    }

    /**
     * Line breaks and other characters outside the alphabet are skipped.
     */
    public static byte[] decode(String text) {
        return java.util.Base64.getMimeDecoder().decode(text);
    }
}

/*
 * Pairs a metadata key with its string content. The nested enum maps each key to an integer code
 * and back again.
 */
package com.elnefen.capacitor.core.database.models;

public class CourseMetadata {
    private final String mContent;
    private final CourseMetadataKey mKey;
    public CourseMetadata(CourseMetadataKey key, String content) {
        mKey = key;
        mContent = content;
    }
    public String getContent() {
        return mContent;
    }
    public CourseMetadataKey getKey() {
        return mKey;
    }
    public enum CourseMetadataKey {
        /**
         * UNKNOWN's code of -1 maps back to UNKNOWN only through the default branch of from.
         */
        UNKNOWN(-1),
        COURSE_DATA(0),
        LEARNED_COURSE_DATA(1),
        COURSE_SPEECH_SETTINGS(2),
        LEARNED_COURSE_CONFIGURATION(3),
        ;
        private final int mValue;
        CourseMetadataKey(int value) {
            mValue = value;
        }
        public int getValue() {
            return mValue;
        }
        /**
         * Reverses getValue for codes 0 to 3; any other code falls to UNKNOWN. For example,
         * from(7) and from(-1) both return UNKNOWN.
         */
        public static CourseMetadataKey from(int value) {
            switch (value) {
                case 0: return COURSE_DATA;
                case 1: return LEARNED_COURSE_DATA;
                case 2: return COURSE_SPEECH_SETTINGS;
                case 3: return LEARNED_COURSE_CONFIGURATION;
                default: return UNKNOWN;
            }
        }
    }
}

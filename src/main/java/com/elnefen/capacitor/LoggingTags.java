/*
 * Defines the constant tag strings used by the logging system, one for each native feature area
 * such as sign-in, storage, sync, network, speech and learning, so log output can be filtered by
 * area.
 */
package com.elnefen.capacitor;

/**
 * Tags used in logging system
 */
public class LoggingTags {
    /**
     * Values are plain display text and may contain spaces.
     */
    public final static String FACEBOOK_AUTH = "Facebook Auth";
    public final static String GOOGLE_AUTH = "Google Auth";
    public final static String SQLITE_DATABASE = "SqliteDatabase";
    public final static String SYNCHRONIZATION = "Synchronization";
    public final static String NETWORK = "Network";
    public final static String SPEECH_RECOGNITION = "Speech Recognition";
    public final static String SPEECH_SYNTHESIS = "Speech Synthesis";
    public final static String WHISPER = "Whisper";
    public final static String VOICE_RECORDER = "Voice Recorder";
    public final static String ELNEFEN_ALGORITHM = "ElneFen Algorithm";
}

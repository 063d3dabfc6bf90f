/*
 * Error codes sent to JavaScript either as the message of a rejected call or inside the "errors"
 * list of a recordingFinished event. Each value equals its constant's name, so both sides compare
 * the same plain strings.
 */
package com.elnefen.capacitor.plugins.speech.voicerecorder;

public final class VoiceRecorderErrors {
    public static final String MISSING_PERMISSION = "MISSING_PERMISSION";
    public static final String RECORDING_ATTEMPT_FAILED = "RECORDING_ATTEMPT_FAILED";
    public static final String RECORDING_NOT_STARTED = "RECORDING_NOT_STARTED";
    public static final String ALREADY_RECORDING = "ALREADY_RECORDING";
    public static final String BAD_ARGUMENTS = "BAD_ARGUMENTS";
}

/*
 * States reported through getStatus: IDLE between recordings, and RECORDING while a capture runs.
 */
package com.elnefen.capacitor.plugins.speech.voicerecorder;

public enum AudioRecorderStatus {
    IDLE,
    RECORDING,
}

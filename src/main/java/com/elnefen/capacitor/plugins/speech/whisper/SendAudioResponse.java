/*
 * Holds the text and duration fields decoded from the Whisper endpoint's JSON reply.
 */
package com.elnefen.capacitor.plugins.speech.whisper;

public class SendAudioResponse {
    public String text;
    public String duration;
}

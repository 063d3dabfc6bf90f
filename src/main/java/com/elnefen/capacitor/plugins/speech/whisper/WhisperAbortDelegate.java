/*
 * Callback that a WhisperAbortToken invokes with its own id when aborted.
 */
package com.elnefen.capacitor.plugins.speech.whisper;

public interface WhisperAbortDelegate {
    public void onAbort(String id);
}

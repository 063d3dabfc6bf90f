/*
 * Records speech through an AudioCapture built from a config factory created on first use. It
 * turns the capture's finish or failure callbacks into a path or an error code, followed by one
 * AudioRecorderDelegate call. The audioCapture field marks a running capture. Each outcome first
 * clears all state, then sets the new path or error and notifies, so getOutputFile and getError
 * describe only the latest attempt when the plugin reads them inside the delegate callback. A stop
 * with nothing running reports RECORDING_NOT_STARTED the same way.
 */
package com.elnefen.capacitor.plugins.speech.voicerecorder;

import android.content.Context;

import com.elnefen.capacitor.core.utility.capacitor.CapacitorCallMarshaller;
import com.elnefen.capacitor.plugins.speech.voicerecorder.capture.AudioCapture;
import com.elnefen.capacitor.plugins.speech.voicerecorder.capture.AudioCaptureConfig;
import com.elnefen.capacitor.plugins.speech.voicerecorder.capture.AudioCaptureConfigFactory;
import com.elnefen.capacitor.plugins.speech.voicerecorder.capture.AudioCaptureDelegate;

import java.io.File;

public class WhisperAudioRecorder implements AudioRecorder {
    /**
     * Set to RECORDING just before the capture starts, and back to IDLE by _finalizeRecording.
     */
    private AudioRecorderStatus status = AudioRecorderStatus.IDLE;

    private Context ctx;

    /**
     * Built and initialised on the first start, then reused for every later recording by this
     * instance.
     */
    private AudioCaptureConfigFactory audioCaptureConfigFactory;
    private volatile AudioCapture audioCapture;
    private AudioRecorderDelegate delegate;

    private String lastRecordingError;
    /**
     * Standard path of the last captured file; null after a failure or before any finish.
     */
    private String lastOutputFile;

    WhisperAudioRecorder(Context ctx) {
        this.ctx = ctx;
    }

    @Override
    public boolean startRecording() {
        // A recording still runs: it stays the one that stopRecording ends.
        if(audioCapture != null) {
            return false;
        }

        // Create capture config, if not yet created.
        if(audioCaptureConfigFactory == null) {
            audioCaptureConfigFactory = new AudioCaptureConfigFactory(ctx);
            audioCaptureConfigFactory.init();
        }

        // Create audio capture using config.
        AudioCaptureConfig config = audioCaptureConfigFactory.getSpeechConfig();
        // Both callbacks call _finalizeRecording first because it wipes lastOutputFile and
        // lastRecordingError. Setting the result afterwards keeps it there for the delegate to
        // read.
        audioCapture = new AudioCapture(ctx, config, new AudioCaptureDelegate() {
            @Override
            public void onRecordingFinished(File file) {
                _finalizeRecording();
                lastOutputFile = CapacitorCallMarshaller.toStandardPath(file);
                _notifyFinish();
            }

            @Override
            public void onRecordingFail(AudioCaptureError e) {
                _finalizeRecording();
                _setError(e);
                _notifyFinish();
            }
        });

        // Start recording.
        status = AudioRecorderStatus.RECORDING;
        // Status is set before capture(), so a callback that finishes during capture() leaves IDLE
        // in place rather than having RECORDING written over it.
        audioCapture.capture();

        return true;
    }

    @Override
    public void stopRecording() {
        // Read once, as the capture thread may clear the field at any moment.
        AudioCapture capture = audioCapture;
        // In case recording was never started
        if(capture == null) {
            _finalizeRecording();
            // Set after the clearing so it survives, and the plugin's event then carries errors
            // ["RECORDING_NOT_STARTED"].
            lastRecordingError = VoiceRecorderErrors.RECORDING_NOT_STARTED;
            _notifyFinish();

            return;
        }

        // This only signals the capture; the file or failure comes back through the
        // AudioCaptureDelegate above.
        capture.stop();
    }

    @Override
    public String getOutputFile() {
        return lastOutputFile;
    }

    @Override
    public String getError() {
        return lastRecordingError;
    }

    @Override
    public AudioRecorderStatus getStatus() {
        return status;
    }

    @Override
    public AudioRecorderDelegate getDelegate() {
        return delegate;
    }

    @Override
    public void setDelegate(AudioRecorderDelegate delegate) {
        this.delegate = delegate;
    }

    private void _finalizeRecording() {
        lastOutputFile = null;
        lastRecordingError = null;
        audioCapture = null;
        status = AudioRecorderStatus.IDLE;
    }

    private void _setError(AudioCaptureDelegate.AudioCaptureError e) {
        // IO and AudioRecord failures, and a recording that heard nothing, map to
        // RECORDING_ATTEMPT_FAILED.
        switch(e) {
            // Permission loss and a capture that is already running keep codes of their own, so
            // JavaScript can tell them apart from generic failures.
            case PERMISSION_ERROR: this.lastRecordingError = VoiceRecorderErrors.MISSING_PERMISSION; break;
            case IO_ERROR: this.lastRecordingError = VoiceRecorderErrors.RECORDING_ATTEMPT_FAILED; break;
            case AUDIO_RECORD_ERROR: this.lastRecordingError = VoiceRecorderErrors.RECORDING_ATTEMPT_FAILED; break;
            case ALREADY_RECORDING: this.lastRecordingError = VoiceRecorderErrors.ALREADY_RECORDING; break;
            case NO_CONTENT: this.lastRecordingError = VoiceRecorderErrors.RECORDING_ATTEMPT_FAILED; break;
        }
    }

    private void _notifyFinish() {
        // The delegate is optional; without one, the outcome stays only in the fields.
        if(delegate != null) {
            delegate.onRecordingFinished();
        }
    }
}

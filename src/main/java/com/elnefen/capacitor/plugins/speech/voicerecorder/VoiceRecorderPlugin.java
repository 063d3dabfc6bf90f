/*
 * Exposes microphone recording to JavaScript. It checks and requests RECORD_AUDIO through
 * Capacitor's permission alias and runs at most one recording at a time, tracked by the recorder
 * field. startRecording picks a recorder by template, wires its delegate and starts it. The
 * delegate later emits "recordingFinished" with a path or errors, then clears the field so a new
 * recording can begin. stopRecording only asks the recorder to stop, and the outcome comes back
 * through that event, not through the call's result.
 */
package com.elnefen.capacitor.plugins.speech.voicerecorder;

import static com.elnefen.capacitor.plugins.speech.voicerecorder.VoiceRecorderErrors.MISSING_PERMISSION;
import static com.elnefen.capacitor.plugins.speech.voicerecorder.VoiceRecorderMarshaller.fromHasActiveRecording;
import static com.elnefen.capacitor.plugins.speech.voicerecorder.VoiceRecorderMarshaller.fromHasRecordingPermission;
import static com.elnefen.capacitor.plugins.speech.voicerecorder.VoiceRecorderMarshaller.fromRecordingFinished;
import static com.elnefen.capacitor.plugins.speech.voicerecorder.VoiceRecorderMarshaller.fromRecordingPermissionGranted;
import static com.elnefen.capacitor.plugins.speech.voicerecorder.VoiceRecorderMarshaller.fromStartRecordingCall;

import android.Manifest;

import com.getcapacitor.PermissionState;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;
import com.getcapacitor.annotation.Permission;
import com.getcapacitor.annotation.PermissionCallback;

import java.util.Arrays;
import java.util.List;

@CapacitorPlugin(name = "SMVoiceRecorder", permissions = {
        @Permission(alias = VoiceRecorderPlugin.RECORD_AUDIO_ALIAS, strings = { Manifest.permission.RECORD_AUDIO, }),
})
public class VoiceRecorderPlugin extends Plugin {
    // The annotation, getPermissionState and requestPermissionForAlias all look the permission up
    // by this one string, so they must stay the same.
    static final String RECORD_AUDIO_ALIAS = "voice recording";

    private AudioRecorderFactory audioRecorderFactory;
    private AudioRecorder recorder;

    @Override
    public void load() {
        super.load();
        // Recorders get the application context rather than the activity.
        audioRecorderFactory = new AudioRecorderFactory(this.getActivity().getApplicationContext());
    }

    @PluginMethod
    public void requestRecordingPermission(PluginCall call) {
        // When access is already granted, the call resolves {granted: true} at once and no system
        // prompt is shown.
        if(_hasRecordingPermissions()) {
            call.resolve(fromRecordingPermissionGranted(_hasRecordingPermissions()));
            return;
        }

        // Otherwise Capacitor shows the prompt and then calls the method named here, whose name
        // must match the @PermissionCallback method exactly.
        requestPermissionForAlias(RECORD_AUDIO_ALIAS, call, "_recordingPermissionCallback");
    }

    @PluginMethod
    public void hasRecordingPermission(PluginCall call) {
        call.resolve(fromHasRecordingPermission(_hasRecordingPermissions()));
    }

    @PluginMethod
    public void hasActiveRecording(PluginCall call) {
        call.resolve(fromHasActiveRecording(_hasActiveRecording()));
    }

    @PluginMethod
    public void startRecording(PluginCall call) {
        // Make sure the recording permission is granted.
        if(!_hasRecordingPermissions()) {
            call.reject(MISSING_PERMISSION);
            return;
        }

        // A non-null recorder marks a recording in progress. Only the delegate clears it, when the
        // recorder finishes, so every start before then is rejected.
        if(_hasActiveRecording()) {
            call.reject(VoiceRecorderErrors.ALREADY_RECORDING);
            return;
        }

        // Start recording process, but make sure arguments are good before.
        StartRecordingOptions options = fromStartRecordingCall(call);
        // Assigned straight to the field: an unknown template leaves it null, so no recording
        // counts as active, and the call is rejected.
        recorder = _getAudioRecorder(options.recorderTemplate());
        if(recorder == null) {
            call.reject(VoiceRecorderErrors.BAD_ARGUMENTS);
            return;
        }

        // The event must go out before the field is cleared, because _updateOnRecorderFinished
        // reads the error and path from recorder.
        recorder.setDelegate(() -> {
            _updateOnRecorderFinished();
            _finalizeRecording();
        });

        // A freshly created recorder has no capture running, so this starts one; the call resolves
        // without waiting for any audio.
        recorder.startRecording();
        call.resolve();
    }

    @PluginMethod
    public void stopRecording(PluginCall call) {
        // With no recording, the call still resolves, and RECORDING_NOT_STARTED is reported as a
        // recordingFinished event instead of a rejection.
        if(!_hasActiveRecording()) {
            _notifyListeners(null, Arrays.asList(VoiceRecorderErrors.RECORDING_NOT_STARTED));
            call.resolve();
            return;
        }

        // The file path or error comes back through the delegate, and recorder stays set until
        // then.
        recorder.stopRecording();
        call.resolve();
    }

////// RECORDING PERMISSION
    @PermissionCallback
    public void _recordingPermissionCallback(PluginCall call) {
        // Resolves with the state after the prompt, so a denial gives {granted: false} rather than
        // a rejection.
        call.resolve(fromRecordingPermissionGranted(_hasRecordingPermissions()));
    }

    private boolean _hasRecordingPermissions() {
        return getPermissionState(RECORD_AUDIO_ALIAS).equals(PermissionState.GRANTED);
    }

////// RECORDING
    private boolean _hasActiveRecording() {
        return recorder != null;
    }

    private AudioRecorder _getAudioRecorder(String recorderTemplate) {
        // The null check comes first because a switch on a null String throws a
        // NullPointerException.
        if(recorderTemplate == null) {
            return null;
        }
        switch (recorderTemplate) {
            // "whisper" is the only template recognised; any other name gives null and a
            // BAD_ARGUMENTS rejection.
            case "whisper": return audioRecorderFactory.createWhisperRecorder();
            default: return null;
        }
    }

    private void _updateOnRecorderFinished() {
        String error = recorder.getError();

        // An error takes precedence: when one is set, only the error is sent and no path is read.
        if(error != null) {
            _notifyListeners(null, Arrays.asList(error));
        }
        else {
            _notifyListeners(recorder.getOutputFile(), null);
        }
    }

    private void _notifyListeners(String audioPath, List<String> errors) {
        // Every finish outcome, success or failure, goes out under this one event name.
        this.notifyListeners("recordingFinished", fromRecordingFinished(audioPath, errors));
    }

    private void _finalizeRecording() {
        // Clearing the field ends the one-recording guard; the next startRecording creates a fresh
        // recorder.
        recorder = null;
    }
}

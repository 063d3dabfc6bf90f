package com.elnefen.capacitor.plugins.speech.stt;

import android.Manifest;
import android.content.pm.PackageManager;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Merges overlapping RECORD_AUDIO requests: one system dialog at a time, and every waiting
 * listener gets its outcome.
 */
public class SpeechRecognitionPermission {

    private final AppCompatActivity activity;
    /**
     * Registered in the constructor, because AndroidX requires registration before the activity is
     * started. This object must therefore be created early, during plugin load.
     */
    private final ActivityResultLauncher<String> requestPermission;

    /**
     * Listeners waiting for the open dialog. Guarded by requestPermissionLock and emptied after
     * each result.
     */
    private final List<PermissionListener> currentListeners = new ArrayList<>();
    private final Lock requestPermissionLock = new ReentrantLock();

    public SpeechRecognitionPermission(AppCompatActivity activity) {
        this.activity = activity;

        // Setup request permission launcher, which will get touched whenever the permission popup appears
        this.requestPermission = this.activity.registerForActivityResult(
                new ActivityResultContracts.RequestPermission(),
                this::onRequestPermissionResult
        );
    }

    public boolean hasRecordingPermission() {
        return activity
                .getApplicationContext()
                .checkSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
    }

    public void requestRecordingPermission(PermissionListener listener) {

        // The below logic is thread safe
        requestPermissionLock.lock();

        _requestRecordingPermission(listener);

        requestPermissionLock.unlock();
    }

    /*
     *   We use currentListeners for 2 reasons.
     *   - If the permission has already been granted, then we can call the callback immediately
     *   - If the requested is already in progress, we will not launch another request. All callbacks will be called upon completion
     */
    private void onRequestPermissionResult(boolean granted) {
        requestPermissionLock.lock();

        // Every listener queued since the dialog opened gets the same answer. The list is then
        // reset, so the next request opens a new dialog.
        for (PermissionListener permissionListener : currentListeners) {
            permissionListener.onReceive(granted);
        }

        currentListeners.clear();

        requestPermissionLock.unlock();
    }

    private void _requestRecordingPermission(PermissionListener listener) {

        // Check whether the permission has been granted
        if (hasRecordingPermission()) {
            // Already granted: answers at once without queueing and without showing a dialog.
            listener.onReceive(true);
            return;
        }

        // See if there is already a call to request the recording permission in progress
        // If yes, the callbacks will all be called when the request finishes
        // Also, the same callback will only be called for 1 request
        currentListeners.add(listener);
        // Only the first queued listener launches the dialog; later ones wait for its result.
        if (currentListeners.size() > 1) {
            return;
        }

        // Note: if the OS detects too many permission requests, it will block this call without any explanation
        //       Hence the above caching mechanism to call the callback immediately if the user just accepted the permission
        requestPermission.launch(Manifest.permission.RECORD_AUDIO);
    }

    public interface PermissionListener {
        void onReceive(boolean agreed);
    }

}

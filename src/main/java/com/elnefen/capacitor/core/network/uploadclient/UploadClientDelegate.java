package com.elnefen.capacitor.core.network.uploadclient;

import com.elnefen.capacitor.core.network.NetworkResponse;

/**
 * Callbacks through which UploadClient reports a result: onUploadFinished for statuses below 300,
 * and onUploadError for higher statuses or thrown exceptions. createDefault supplies a no-op used
 * when no delegate was set.
 */
public interface UploadClientDelegate {
    void onUploadError(NetworkResponse response, Exception exception);

    void onUploadFinished(NetworkResponse response);

    static UploadClientDelegate createDefault() {
        return new UploadClientDelegate() {
            @Override
            public void onUploadError(NetworkResponse response, Exception exception) {

            }

            @Override
            public void onUploadFinished(NetworkResponse response) {

            }
        };
    }
}

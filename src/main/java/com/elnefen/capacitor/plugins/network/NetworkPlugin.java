/*
 * Exposes a Capacitor plugin that downloads files one at a time or as an ordered batch, uploads
 * files, and reports on transfers by URL. Each transfer registers an entry, keyed by its URL
 * string, in a static deferral topic, and the transfer's delegate later reports success or an
 * error payload through that entry's handle. seekDownload and wasPresent look up the same entries,
 * so other calls can wait on or inspect a running transfer. Named shared sessions live in a static
 * map that createSharedSession must fill before a download names them; an unknown name makes the
 * lookup return null and the download runs without a session.
 */
package com.elnefen.capacitor.plugins.network;

import android.util.Log;

import com.getcapacitor.JSObject;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;
import com.elnefen.capacitor.ElneFenActivity;
import com.elnefen.capacitor.core.network.NetworkResponse;
import com.elnefen.capacitor.core.network.staticclient.StaticClient;
import com.elnefen.capacitor.core.network.staticclient.StaticClientDelegate;
import com.elnefen.capacitor.core.network.staticclient.StaticClientSession;
import com.elnefen.capacitor.core.network.staticclient.result.StaticClientSuccessResult;
import com.elnefen.capacitor.core.network.uploadclient.UploadClient;
import com.elnefen.capacitor.core.network.uploadclient.UploadClientDelegate;
import com.elnefen.capacitor.core.utility.capacitor.CapacitorCallMarshaller;
import com.elnefen.capacitor.core.utility.capacitor.NotifiablePlugin;
import com.elnefen.capacitor.core.utility.defer.CallDeferrerEntry;
import com.elnefen.capacitor.core.utility.defer.CallDeferrerHandle;
import com.elnefen.capacitor.core.utility.defer.CallDeferrerListener;
import com.elnefen.capacitor.core.utility.defer.CallDeferrerTopic;
import com.elnefen.capacitor.core.utility.defer.listener.BatchCapacitorCallDeferrerListener;
import com.elnefen.capacitor.core.utility.defer.listener.CapacitorCallDeferrerListener;
import com.elnefen.capacitor.plugins.network.params.NetworkPluginDownloadCallParams;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@CapacitorPlugin(name = "ElneFenNetwork")
public class NetworkPlugin extends Plugin implements NotifiablePlugin {

    /**
     * Rejection reason used for every argument problem, whether a field is missing or a value
     * fails to parse.
     */
    private static final String BAD_ARGUMENTS_MESSAGE = "BAD_ARGUMENTS";
    /**
     * Static, so every plugin instance shares the same URL-keyed entries; the error payload given
     * here is the result reported for entries that are cancelled.
     */
    private static final CallDeferrerTopic mActiveTasks = new CallDeferrerTopic(
        NetworkPluginMarshaller.CallResult.toErrorResult("cancelled", "Download was cancelled")
    );
    /**
     * Static map from session name to session, shared by all plugin instances; entries are added
     * only by createSharedSession and removed only by endSharedSession.
     */
    private static Map<String, StaticClientSession> mActiveSessions = new HashMap<>();
    /**
     * Parses the single "file" object, resets the named shared session's counters, then registers
     * the call under the download URL so that seekDownload and wasPresent can find it while
     * _download runs.
     */
    @PluginMethod
    public void downloadFile(PluginCall call) {
        NetworkPluginDownloadCallParams params;
        try {
            params = NetworkPluginMarshaller.CallParams.fromSingleCall(ElneFenActivity.fromPlugin(this).getBaseContext(), call);
        } catch (IllegalArgumentException e) {
            Log.e("Network", "Could not parse download file call params", e);
            call.reject(BAD_ARGUMENTS_MESSAGE);
            return;
        }
        this._refreshSharedSessionFromDownloadParams(params);
        _download(params, this._createActiveTask(params.getDownloadUrlString(), call));
    }
    /**
     * Lets a second call wait on a download already started under the same URL; its listener is
     * appended to the existing entry and so receives that entry's result.
     */
    @PluginMethod
    public void seekDownload(PluginCall call) {

        // Obtain download URL
        String downloadUrlString = call.getString("url");

        // Ensure given options are valid
        if (downloadUrlString == null) {
            call.reject(BAD_ARGUMENTS_MESSAGE);
            return;
        }

        // Obtain download task
        CallDeferrerEntry downloadTask = this._getActiveTask(downloadUrlString);

        // If there were no downloadTask found, resolve with error payload immediately
        if (downloadTask == null) {
            // A missing download is reported as a resolved call carrying an error payload rather
            // than a rejection, so callers check the "error" key.
            call.resolve(
                NetworkPluginMarshaller.CallResult.toErrorResult("not-found", "No downloads were present with that URL")
            );
            return;
        }

        // Wait for download task to finish in background
        downloadTask.appendListener(
            new CapacitorCallDeferrerListener(call)
        );

    }

    /**
     * Downloads the "batch" entries one after another; the listener calls the callback with an
     * increasing position, and each step starts one download whose result feeds back into the same
     * listener.
     */
    @PluginMethod
    public void batchDownloadFiles(PluginCall call) {

        // Decode JS objects into Java ones
        List<NetworkPluginDownloadCallParams> params;

        try {
            // Any invalid entry fails the whole batch here, before anything starts downloading.
            params = NetworkPluginMarshaller.CallParams.fromBatchCall(ElneFenActivity.fromPlugin(this).getBaseContext(), call);
        } catch (IllegalArgumentException e) {
            Log.e("Network", "Could not parse batch download call params", e);
            call.reject(BAD_ARGUMENTS_MESSAGE);
            return;
        }

        // A local holder gives the lambda a way to reach the listener, which does not exist yet
        // when the lambda is written; the lambda reads both fields only when it is called back.
        class BatchState {
            CallDeferrerListener listener = null;
            List<NetworkPluginDownloadCallParams> paramsList = null;
        }

        final BatchState batchState = new BatchState();

        // Create listener to iterate through params and download each one
        BatchCapacitorCallDeferrerListener listener = new BatchCapacitorCallDeferrerListener(
            call,
            (batch, position) -> {

                // Finish if iterated through all tasks
                if (position >= batchState.paramsList.size()) {
                    // Also covers an empty batch: with zero entries, position 0 is already at or
                    // past the size, so the batch finishes without downloading anything.
                    batch.finish();
                    return;
                }

                // Obtain download params for specific position
                NetworkPluginDownloadCallParams downloadCallParam = batchState.paramsList.get(position);

                // Create download request
                if (position == 0) {
                    // Only the first entry resets the shared session's counters, so later entries
                    // in the batch carry on from the totals left by earlier ones.
                    _refreshSharedSessionFromDownloadParams(downloadCallParam);
                }
                // Each entry is registered under its own URL but reports to the single batch
                // listener, which moves on to the next position.
                _download(downloadCallParam, mActiveTasks.createFromListener(downloadCallParam.getDownloadUrlString(), batchState.listener));

            }
        );

        // Both fields must be set before start(), because the callback dereferences them.
        batchState.listener = listener;
        batchState.paramsList = params;

        // Start the download of the first task
        listener.start();

    }

    /**
     * Reports the state of the entry registered under "url" without waiting for it; for example, a
     * finished download yields {"state":"finished"}.
     */
    @PluginMethod
    public void wasPresent(PluginCall call) {
        String downloadUrlString = call.getString("url");

        if (downloadUrlString == null) {
            call.reject(BAD_ARGUMENTS_MESSAGE);
            return;
        }

        CallDeferrerEntry task = this._getActiveTask(downloadUrlString);

        // Stays "unknown" when no entry exists for the URL, or when the entry's state is none of
        // the three cases handled below.
        String state = "unknown";

        if (task != null) {
            switch (task.getState()) {
                case ACTIVE:
                    state = "downloading";
                    break;
                case ERROR:
                    state = "error";
                    break;
                case FINISHED:
                    state = "finished";
                    break;
            }
        }

        call.resolve(
            NetworkPluginMarshaller.CallResult.toCallPresence(state)
        );
    }

    /**
     * Uploads a local file to "url" and registers the call under that URL; the result arrives
     * through UploadFileDelegate.
     */
    @PluginMethod
    public void uploadFile(PluginCall call) {
        NetworkPluginMarshaller.UploadParams params;
        try {
            // Any exception thrown while building the parameters, not only
            // IllegalArgumentException, is rejected as bad arguments.
            params = NetworkPluginMarshaller.UploadParams.create(ElneFenActivity.fromPlugin(this).getBaseContext(), call);
        } catch (Exception e) {
            Log.e("Network", "Encountered bad upload request", e);
            call.reject(BAD_ARGUMENTS_MESSAGE);
            return;
        }

        // Registering the task before the upload starts ensures the delegate's handle exists
        // before any callback can arrive.
        CallDeferrerHandle handle = this._createActiveTask(params.getUploadUrlString(), call);
        UploadFileDelegate delegate = new UploadFileDelegate(handle);

        UploadClient client = UploadClient.create(params.getUploadUrl())
            .setDelegate(delegate)
            .setHeaders(params.getHeaders())
            .setMethod(params.getMethod())
            .setPayloadFile(params.getSourceFile());

        client.upload();
    }

    /**
     * Creates a fresh session under "sessionName", which later downloads select through their
     * "sharedSessionName" field.
     */
    @PluginMethod
    public void createSharedSession(PluginCall call) {
        String sessionName = call.getString("sessionName");

        if (sessionName == null) {
            call.reject(BAD_ARGUMENTS_MESSAGE);
            return;
        }

        // Replaces any session already stored under this name, and closes the replaced one.
        StaticClientSession replaced = mActiveSessions.put(sessionName, new StaticClientSession());
        if (replaced != null) {
            replaced.closeSession();
        }

        call.resolve();
    }

    /**
     * Closes and forgets the named session; an unknown name still resolves successfully.
     */
    @PluginMethod
    public void endSharedSession(PluginCall call) {
        String sessionName = call.getString("sessionName");

        if (sessionName == null) {
            call.reject(BAD_ARGUMENTS_MESSAGE);
            return;
        }

        StaticClientSession session = mActiveSessions.get(sessionName);

        if (session != null) {
            session.closeSession();
            mActiveSessions.remove(sessionName);
        }

        call.resolve();
    }

    /**
     * Gives the static delegates access to the plugin's event emitter through the NotifiablePlugin
     * interface.
     */
    @Override
    public void notifyTaskListeners(String event, JSObject payload) {
        notifyListeners(event, payload);
    }

    /**
     * Returns null when the params name no session or the name was never created, and callers
     * treat both cases as "no session".
     */
    private StaticClientSession _getSharedSessionFromDownloadParams(NetworkPluginDownloadCallParams params) {

        String sessionName = params.getSharedSessionName();

        if (sessionName == null) {
            return null;
        }

        return mActiveSessions.get(sessionName);
    }

    /**
     * Zeroes the session's total and notify-buffer counters, so that a new download or batch
     * starts counting from zero.
     */
    private void _refreshSharedSessionFromDownloadParams(NetworkPluginDownloadCallParams params) {

        // Obtain active session and reset its byte counters
        StaticClientSession session = _getSharedSessionFromDownloadParams(params);

        if (session != null) {
            session.setTotalBytes(0);
            session.setNotifyBuffer(0);
        }

    }

    private CallDeferrerEntry _getActiveTask(String url) {
        return mActiveTasks.get(url);
    }

    private CallDeferrerHandle _createActiveTask(String url, PluginCall call) {
        return mActiveTasks.createFromCall(url, call);
    }

    /**
     * Runs one download and reports its outcome through the notifier, which is either a single
     * call's handle or a batch listener's handle.
     */
    private void _download(NetworkPluginDownloadCallParams params, CallDeferrerHandle notifier) {

        // When skipping is allowed and the destination already exists, the download reports
        // {"exists":true} as success and no request is made.
        if (params.isSkipIfExists() && params.getDestinationFile().exists()) {
            notifier.notifySuccess(
                NetworkPluginMarshaller.CallResult.toExistsResult()
            );
            return;
        }

        // Initialize delegate callbacks
        DownloadFileDelegate delegate = new DownloadFileDelegate(notifier, params, this);

        // Create download request
        StaticClient client = StaticClient.create(params.getDownloadUrl())
            .setDelegate(delegate)
            .setCreateDirectory(params.isCreateDirectories())
            .setHeaders(params.getHeaders());

        StaticClientSession session = _getSharedSessionFromDownloadParams(params);

        // Use the shared session if provided and keep its bytes buffer at end of stream
        if (session != null) {
            client = client
                .setSession(session)
                .setFlushBytesBufferOnEnd(false);
        }

        // Dispatch call
        client.download(params.getDestinationFile());
    }

    /**
     * Turns the upload client's callbacks into results for the registered upload task.
     */
    static class UploadFileDelegate implements UploadClientDelegate {

        // <editor-fold desc="Private Properties" defaultstate="collapsed">

        private CallDeferrerHandle mTaskDelegate;

        // </editor-fold desc="Private Properties">

        // <editor-fold desc="Public Methods" defaultstate="collapsed">

        public UploadFileDelegate(CallDeferrerHandle taskDelegate) {
            mTaskDelegate = taskDelegate;
        }

        // </editor-fold desc="Public Methods">

        // <editor-fold desc="UploadClientDelegate" defaultstate="collapsed">

        @Override
        public void onUploadFinished(NetworkResponse response) {
            // A finished upload reports an empty object, so nothing from the response reaches the
            // caller.
            mTaskDelegate.notifySuccess(new JSObject());
        }

        @Override
        public void onUploadError(NetworkResponse response, Exception exception) {
            // A response means the server answered, so its status code is reported as a "network"
            // error; without one the failure is reported as type "filesystem".
            if (response != null) {
                mTaskDelegate.notifyError(
                    NetworkPluginMarshaller.CallResult.toNetworkErrorResult(
                        exception.getMessage(),
                        response.getStatusCode()
                    )
                );
            } else {
                mTaskDelegate.notifyError(
                    NetworkPluginMarshaller.CallResult.toErrorResult("filesystem", exception.getMessage())
                );
            }
        }

        // </editor-fold desc="UploadClientDelegate">

    }

    /**
     * Turns the download client's callbacks into results for the task and into progress events
     * emitted through the plugin.
     */
    static class DownloadFileDelegate implements StaticClientDelegate {

        // <editor-fold desc="Private Properties" defaultstate="collapsed">

        private CallDeferrerHandle mTask;
        private NetworkPluginDownloadCallParams mParams;
        private NotifiablePlugin mNotifyPlugin;

        // </editor-fold desc="Private Properties">

        // <editor-fold desc="Public Methods" defaultstate="collapsed">

        DownloadFileDelegate(CallDeferrerHandle task, NetworkPluginDownloadCallParams params, NotifiablePlugin notifyPlugin) {
            this.mTask = task;
            this.mParams = params;
            this.mNotifyPlugin = notifyPlugin;
        }

        // </editor-fold desc="Public Methods">

        // <editor-fold desc="StaticClientDelegate" defaultstate="collapsed">

        @Override
        public void onFinishedSuccess(NetworkResponse response, StaticClientSuccessResult result) {
            // The downloaded file is reported as a standard path string under "path".
            String standardPath = CapacitorCallMarshaller.toStandardPath(result.getFile());
            mTask.notifySuccess(
                NetworkPluginMarshaller.CallResult.toPathResult(standardPath)
            );
        }

        @Override
        public void onFinishedError(NetworkResponse response, Exception exception) {
            JSObject error;
            // Same split as for uploads: "network" with a status code when a response exists,
            // otherwise "filesystem".
            if (response != null) {
                error = NetworkPluginMarshaller.CallResult.toNetworkErrorResult(
                    exception.getMessage(),
                    response.getStatusCode()
                );
            } else {
                error = NetworkPluginMarshaller.CallResult.toErrorResult("filesystem", exception.getMessage());
            }

            mTask.notifyError(error);
        }

        @Override
        public void onBytesReadUpdate(int bytesRead) {
            // Progress events are keyed by session name when one is set, so all downloads sharing
            // a session report under one id; for example, session "maps" gives
            // {"progressId":"maps","bytes":...} whatever the URL.
            String sessionName = mParams.getSharedSessionName();
            String id = sessionName;

            // If there is no shared session, just use the download URL
            if (sessionName == null) {
                id = mParams.getDownloadUrlString();
            }

            // Emitted as "downloadFileProgress" events, separate from the call's own result.
            mNotifyPlugin.notifyTaskListeners(
                "downloadFileProgress",
                NetworkPluginMarshaller.CallResult.toDownloadProgressResult(id, bytesRead)
            );
        }

        // </editor-fold desc="StaticClientDelegate">

    }

}

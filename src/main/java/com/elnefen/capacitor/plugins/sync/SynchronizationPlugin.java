/*
 * Exposes synchronization operations to JavaScript as a Capacitor plugin. It parses each call
 * through SynchronizationMarshaller, tracks running local updates by guid in a deferred-call
 * topic, and keeps course locks in the CourseLocks instance. A local update's call is left pending
 * when resumeLocalUpdate returns; a LocalUpdateNotifier later settles it through the call's handle
 * and releases the course lock, which broadcasts a lockUpdate event. Other calls can attach to a
 * running operation with seekOperation or poll it with getOperationState. initialize records the
 * user id, and switching to a different user invalidates all locks.
 */
package com.elnefen.capacitor.plugins.sync;

import android.util.Log;

import com.getcapacitor.JSObject;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;
import com.elnefen.capacitor.ElneFenActivity;
import com.elnefen.capacitor.core.synchronization.CourseLocks;
import com.elnefen.capacitor.core.synchronization.SynchronizationContext;
import com.elnefen.capacitor.core.synchronization.content.LocalUpdateTask;
import com.elnefen.capacitor.core.synchronization.content.LocalUpdateTaskParams;
import com.elnefen.capacitor.core.utility.defer.CallDeferrerEntry;
import com.elnefen.capacitor.core.utility.defer.CallDeferrerHandle;
import com.elnefen.capacitor.core.utility.defer.CallDeferrerTopic;
import com.elnefen.capacitor.core.utility.defer.listener.CapacitorCallDeferrerListener;

@CapacitorPlugin(name = "ElneFenSynchronization")
public class SynchronizationPlugin extends Plugin {
    /**
     * Static, so the table of active local updates is shared by every instance of this plugin; the
     * topic is built with a cancelled error object of type "cancelled".
     */
    private static CallDeferrerTopic mLocalUpdateTasks
            = new CallDeferrerTopic(SynchronizationMarshaller.Result.toErrorResult(
                    "cancelled",
                    "Operation was cancelled"
            ));

    @PluginMethod
    public void initialize(PluginCall call) {
        var args = SynchronizationMarshaller.fromInitializeCall(call);
        if (args == null) {
            call.reject(Errors.BAD_ARGUMENTS);
            return;
        }

        var context = SynchronizationContext.getInstance();
        var locks = CourseLocks.getInstance();
        // Locks are cleared only on a switch from one stored user to a different one; a first
        // initialize with no stored user, or a repeat with the same id, leaves them in place.
        if (context.getUserId() != null && context.getUserId() != args.getUserId()) {
            locks.invalidateAll();
            // Broadcasts the lock list after invalidation so listeners see the change.
            _sendLockUpdate();
        }

        context.configure(args.getUserId());
        call.resolve();
    }

    @PluginMethod
    public void resumeLocalUpdate(PluginCall call) {
        var args = SynchronizationMarshaller.fromResumeLocalUpdateCall(call);
        if (args == null) {
            call.reject(Errors.BAD_ARGUMENTS);
            return;
        }

        // The call is registered under its guid before the task starts, so seekOperation and
        // getOperationState can find it while the task runs; the call itself stays pending and is
        // settled through this handle.
        var handle = _createActiveTask("localUpdate", args.getGuid(), call);
        var activity = ElneFenActivity.fromPlugin(this);
        var task = new LocalUpdateTask(args);
        // When the task ends, the notifier settles the handle and releases the course lock.
        task.setDelegate(new LocalUpdateNotifier(handle, this));
        task.resume(activity.getBaseContext());
    }

    @PluginMethod
    public void skimPrefetchManifest(PluginCall call) {
        call.reject("Not implemented");
    }

    @PluginMethod
    public void seekOperation(PluginCall call) {
        var args = SynchronizationMarshaller.fromSeekOperationCall(call);
        if (args == null) {
            call.reject(Errors.BAD_ARGUMENTS);
            return;
        }

        var op = _getActiveTask(args.getOperation(), args.getGuid());
        // An unknown operation name or guid resolves with a not-found error object instead of
        // rejecting the call.
        if (op == null) {
            call.resolve(
                    SynchronizationMarshaller.Result.toErrorResult("not-found", "Couldn't find active operation")
            );
            return;
        }

        // Attaches this call to the existing entry rather than answering now, so its outcome
        // arrives through the deferred listener.
        op.appendListener(new CapacitorCallDeferrerListener(call));
    }

    @PluginMethod
    public void getOperationState(PluginCall call) {
        var args = SynchronizationMarshaller.fromSeekOperationCall(call);
        if (args == null) {
            call.reject(Errors.BAD_ARGUMENTS);
            return;
        }

        var op = _getActiveTask(args.getOperation(), args.getGuid());
        String state;
        if (op != null) {
            // Any state other than ERROR, FINISHED and ACTIVE is reported as "error".
            switch (op.getState()) {
                case ERROR -> state = "error";
                case FINISHED -> state = "finished";
                case ACTIVE -> state = "active";
                default -> state = "error";
            }
        } else {
            // Reached when the operation name is not recognised or no entry exists for the guid.
            state = "unknown";
        }

        call.resolve(SynchronizationMarshaller.Result.toOperationStateResult(state));
    }

    @PluginMethod
    public void unloadPrefetch(PluginCall call) {
        call.reject("Not implemented");
    }

    /**
     * Adds the lock without broadcasting lockUpdate; only releaseLock and a user switch in
     * initialize notify listeners.
     */
    @PluginMethod
    public void leaseLock(PluginCall call) {
        Integer courseId = call.getInt("courseId");
        if (courseId == null) {
            call.reject(Errors.BAD_ARGUMENTS);
            return;
        }

        var instance = CourseLocks.getInstance();
        instance.addLock(new CourseLocks.CourseLock(courseId));

        call.resolve();
    }

    @PluginMethod
    public void getLockInformation(PluginCall call) {
        call.resolve(_getLockResult());
    }

    public void releaseLock(int courseId) {
        var instance = CourseLocks.getInstance();
        instance.removeLock(courseId);

        _sendLockUpdate();
    }

    public void _sendLockUpdate() {
        notifyListeners("lockUpdate", _getLockResult());
    }

    private JSObject _getLockResult() {
        var instance = CourseLocks.getInstance();
        return SynchronizationMarshaller.Result.toLockResult(instance.getLocks());
    }

    /**
     * Returns null when the operation name maps to no topic; otherwise it returns whatever the
     * topic gives for the guid.
     */
    private CallDeferrerEntry _getActiveTask(String operation, String guid) {
        var topic = _getTopic(operation);
        if (topic == null) {
            return null;
        } else {
            return topic.get(guid);
        }
    }

    /**
     * Called only with "localUpdate", the one name that _getTopic maps to a topic.
     */
    private CallDeferrerHandle _createActiveTask(String operation, String guid, PluginCall call) {
        var topic = _getTopic(operation);
        return topic.createFromCall(guid, call);
    }

    /**
     * Every operation name except "localUpdate" gives null.
     */
    private CallDeferrerTopic _getTopic(String operation) {
        switch (operation) {
            case "localUpdate": {
                return mLocalUpdateTasks;
            }

            default: {
                return null;
            }
        }
    }

    /**
     * Codes passed to call.reject; of these, this class uses only BAD_ARGUMENTS.
     */
    static class Errors {
        public static String FILESYSTEM_FAIL = "FILESYSTEM_FAIL";
        public static String PREFETCH_FAIL = "PREFETCH_FAIL";
        public static String UPDATE_FAIL = "UPDATE_FAIL";
        public static String BAD_ARGUMENTS = "BAD_ARGUMENTS";
    }

    /**
     * Bridges task callbacks to the deferred handle; each callback settles the handle first and
     * then releases the lock of the course that the task reports.
     */
    class LocalUpdateNotifier implements LocalUpdateTask.TaskDelegate {
        private final CallDeferrerHandle mHandle;
        private final SynchronizationPlugin mPlugin;

        LocalUpdateNotifier(CallDeferrerHandle handle, SynchronizationPlugin plugin) {
            mHandle = handle;
            mPlugin = plugin;
        }

        @Override
        public void onLocalUpdateFinished(String guid, int courseId) {
            // Success carries an empty object as the result value.
            mHandle.notifySuccess(new JSObject());

            mPlugin.releaseLock(courseId);
        }

        @Override
        public void onLocalUpdateError(String guid, int courseId, Exception e) {
            Log.e("Synchronization", "Returned local update task error", e);
            // The exception's message becomes the error message under type "general"; an exception
            // without a message gives a null message.
            mHandle.notifyError(SynchronizationMarshaller.Result.toErrorResult(
                    "general",
                    e.getMessage()
            ));

            mPlugin.releaseLock(courseId);
        }
    }
}

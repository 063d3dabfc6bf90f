/*
 * Converts Capacitor plugin-call data into typed parameter objects for the synchronization plugin,
 * and builds the JSObject payloads it sends back. Each from...Call parser reads its required keys
 * one at a time and returns null as soon as one is missing or cannot be used. The caller therefore
 * needs only one null check before rejecting the call. The nested holder classes cannot change
 * after construction, and the Result helpers build the error, state and lock shapes returned to
 * JavaScript.
 */
package com.elnefen.capacitor.plugins.sync;

import com.getcapacitor.JSArray;
import com.getcapacitor.JSObject;
import com.getcapacitor.PluginCall;
import com.elnefen.capacitor.core.synchronization.CourseLocks;
import com.elnefen.capacitor.core.synchronization.content.LocalUpdateTaskParams;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;

public final class SynchronizationMarshaller {
    public static class Result {
        /**
         * Builds {"error":{"type":type,"message":message}}, for example type "not-found" for an
         * unknown operation; callers receive it as an ordinary result value, so the error key must
         * be checked.
         */
        public static JSObject toErrorResult(String type, String message) {
            return new JSObject()
                    .put("error", new JSObject()
                            .put("type", type)
                            .put("message", message)
                    );
        }

        public static JSObject toOperationStateResult(String state) {
            return new JSObject().put("state", state);
        }

        /**
         * Keeps only each lock's online id, so locks with ids 12 and 40 give {"locks":[12,40]}; an
         * empty list gives an empty array.
         */
        public static JSObject toLockResult(List<CourseLocks.CourseLock> lockList) {
            JSArray array = new JSArray();
            for (var lock : lockList) {
                array.put(lock.getOnlineId());
            }
            return new JSObject()
                    .put("locks", array);
        }
    }

    /**
     * Identifies one deferred operation by its kind and its guid; the plugin recognises only the
     * kind "localUpdate".
     */
    public static class SeekOperationParams {
        private final String operation;
        private final String guid;

        public SeekOperationParams(String operation, String guid) {
            this.operation = operation;
            this.guid = guid;
        }

        public String getGuid() {
            return guid;
        }

        public String getOperation() {
            return operation;
        }
    }

    /**
     * Values required by the plugin's initialize call; of these, initialize reads only the user
     * id.
     */
    public static class InitializeParams {
        private final String databaseName;
        private final String endpoint;
        private final int userId;
        private final String sessionToken;

        public InitializeParams(String databaseName, String endpoint, int userId, String sessionToken) {
            this.databaseName = databaseName;
            this.endpoint = endpoint;
            this.userId = userId;
            this.sessionToken = sessionToken;
        }

        public String getDatabaseName() {
            return databaseName;
        }

        public String getEndpoint() {
            return endpoint;
        }

        public int getUserId() {
            return userId;
        }

        public String getSessionToken() {
            return sessionToken;
        }
    }

    /**
     * Unlike toLockResult, this wraps each id in an object, so [7] becomes
     * {"locks":[{"courseId":7}]}.
     */
    public static JSObject fromLockInformation(List<Integer> locks) {
        JSObject result = new JSObject();
        JSArray list = new JSArray();
        for (int id : locks) {
            JSObject item = new JSObject();
            item.put("courseId", id);
            list.put(item);
        }
        result.put("locks", list);

        return result;
    }

    /**
     * guid, manifestPath, onlineId and offlineId are required; skipUpdate is optional and defaults
     * to false when absent.
     */
    public static LocalUpdateTaskParams fromResumeLocalUpdateCall(PluginCall call) {
        String guid = call.getString("guid");
        if (guid == null) {
            return null;
        }

        String manifestPath = call.getString("manifestPath");
        if (manifestPath == null) {
            return null;
        }

        Integer onlineId = call.getInt("onlineId");
        if (onlineId == null) {
            return null;
        }

        Integer offlineId = call.getInt("offlineId");
        if (offlineId == null) {
            return null;
        }

        // The JavaScript key skipUpdate feeds the skipSynchronization parameter of the task.
        Boolean skipSynchronization = call.getBoolean("skipUpdate", false);
        File manifestFile;

        try {
            manifestFile = new File(new URI(manifestPath));
        } catch (URISyntaxException | IllegalArgumentException e) {
            return null;
        }

        return new LocalUpdateTaskParams(
                guid,
                manifestFile,
                onlineId,
                offlineId,
                skipSynchronization
        );
    }

    public static SeekOperationParams fromSeekOperationCall(PluginCall call) {
        String operation = call.getString("operation");
        if (operation == null) {
            return null;
        }

        String guid = call.getString("guid");
        if (guid == null) {
            return null;
        }

        return new SeekOperationParams(operation, guid);
    }

    /**
     * All four keys are required; if any one is missing the result is null, and the plugin rejects
     * with BAD_ARGUMENTS.
     */
    public static InitializeParams fromInitializeCall(PluginCall call) {
        String databaseName = call.getString("databaseName");
        if (databaseName == null) {
            return null;
        }

        String endpoint = call.getString("endpoint");
        if (endpoint == null) {
            return null;
        }

        // A missing userId stops here, before the value is unboxed into the int field of
        // InitializeParams.
        Integer userId = call.getInt("userId");
        if (userId == null) {
            return null;
        }

        String sessionToken = call.getString("sessionToken");
        if (sessionToken == null) {
            return null;
        }

        return new InitializeParams(
                databaseName,
                endpoint,
                userId,
                sessionToken
        );
    }
}

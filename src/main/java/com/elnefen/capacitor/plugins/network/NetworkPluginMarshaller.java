/*
 * Converts Capacitor call arguments into typed upload and download parameters, and builds the
 * JSObject payloads the plugin reports. UploadParams.create and CallParams check the input and
 * signal any bad argument with IllegalArgumentException, which the plugin turns into a rejection.
 * CallResult gives every error one shape, {"error":{"type","message"}}, and adds "statusCode" only
 * for network errors.
 */
package com.elnefen.capacitor.plugins.network;

import android.content.Context;

import com.getcapacitor.JSArray;
import com.getcapacitor.JSObject;
import com.getcapacitor.PluginCall;
import com.elnefen.capacitor.core.utility.capacitor.CapacitorCallMarshaller;
import com.elnefen.capacitor.plugins.network.params.NetworkPluginDownloadCallParams;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class NetworkPluginMarshaller {

    /**
     * Holds the checked arguments of one upload call; values are set once in the constructor and
     * only read afterwards.
     */
    public static class UploadParams {
        private final File sourceFile;
        private final URL uploadUrl;
        private final  String uploadUrlString;
        private final String method;
        private final Map<String, String> headers;

        public UploadParams(File sourceFile, URL uploadUrl, String uploadUrlString, String method, Map<String, String> headers) {
            this.sourceFile = sourceFile;
            this.uploadUrl = uploadUrl;
            this.uploadUrlString = uploadUrlString;
            this.method = method;
            this.headers = headers;
        }

        /**
         * Checks in this order: "sourcePath" object, a resolvable file, "url", and a parsable URL;
         * the first failure throws and stops the rest.
         */
        public static UploadParams create(Context context, PluginCall pluginCall) throws IllegalArgumentException {
            JSObject destinationObject = pluginCall.getObject("sourcePath");

            if (destinationObject == null) {
                throw new IllegalArgumentException("Source path not provided");
            }

            File sourceFile = CapacitorCallMarshaller.fromDestinationObject(context, destinationObject);

            if (sourceFile == null) {
                throw new IllegalArgumentException("Could not create source file path");
            }

            String uploadUrlString = pluginCall.getString("url");

            if (uploadUrlString == null) {
                throw new IllegalArgumentException("Expected url");
            }

            URL uploadUrl;

            try {
                uploadUrl = new URL(uploadUrlString);
            } catch (MalformedURLException e) {
                throw new IllegalArgumentException(e);
            }

            // Defaults to PUT and upper-cases whatever is given, so "post" becomes "POST".
            String method = pluginCall.getString("method", "PUT").toUpperCase();

            // "headers" is optional at this point; what a missing object maps to is decided by
            // fromDictObject.
            Map<String, String> headers = CapacitorCallMarshaller.fromDictObject(
                pluginCall.getObject("headers")
            );

            // The raw URL string is kept alongside the parsed URL because the plugin uses the
            // string as the task key.
            return new UploadParams(
                sourceFile,
                uploadUrl,
                uploadUrlString,
                method,
                headers
            );
        }

        public File getSourceFile() {
            return this.sourceFile;
        }

        public URL getUploadUrl() {
            return this.uploadUrl;
        }

        public String getMethod() {
            return this.method;
        }

        public Map<String, String> getHeaders() {
            return this.headers;
        }

        public String getUploadUrlString() {
            return this.uploadUrlString;
        }
    }

    /**
     * Utility for creating JSObject results for plugin calls
     */
    public static class CallResult {

        // <editor-fold desc="Public Methods" defaultstate="collapsed">

        public static JSObject toErrorResult(String errorType, String errorMessage) {
            // Produces {"error":{"type":errorType,"message":errorMessage}}.
            return new JSObject()
                .put("error", toError(errorType, errorMessage));
        }

        /**
         * For example, ("Not Found", 404) gives {"error":{"type":"network","message":"Not
         * Found","statusCode":404}}.
         */
        public static JSObject toNetworkErrorResult(String errorMessage, int statusCode) {
            return new JSObject()
                .put("error", toError("network", errorMessage).put("statusCode", statusCode));
        }

        public static JSObject toExistsResult() {
            return new JSObject().put("exists", true);
        }

        public static JSObject toPathResult(String standardPath) {
            return new JSObject().put("path", standardPath);
        }

        /**
         * "progressId" is either a shared session name or a download URL, depending on the caller.
         */
        public static JSObject toDownloadProgressResult(String id, int bytesRead) {
            return new JSObject()
                .put("progressId", id)
                .put("bytes", bytesRead);
        }

        public static JSObject toCallPresence(String state) {
            return new JSObject()
                .put("state", state);
        }

        // </editor-fold desc="Public Methods">

        // <editor-fold desc="Private Methods" defaultstate="collapsed">

        private static JSObject toError(String type, String message) {
            return new JSObject()
                .put("type", type)
                .put("message", message);
        }

        // </editor-fold desc="Private Methods">

    }

    /**
     * Utility for converting raw general-purpose download call parameters into usable Java objects
     */
    public static class CallParams {

        // <editor-fold desc="Public Methods" defaultstate="collapsed">

        public static NetworkPluginDownloadCallParams fromSingleCall(Context context, PluginCall pluginCall) throws IllegalArgumentException {
            // A missing "file" object reaches fromAny as null and is rejected there.
            JSObject fileObject = pluginCall.getObject("file");

            return fromAny(context, fileObject);
        }

        /**
         * Parses each element of the "batch" array, in order; the order of the list decides the
         * order in which the plugin downloads.
         */
        public static List<NetworkPluginDownloadCallParams> fromBatchCall(Context context, PluginCall pluginCall) throws IllegalArgumentException {

            List<NetworkPluginDownloadCallParams> out = new ArrayList<>();
            JSArray fileObjects = pluginCall.getArray("batch");

            // Ensure batch argument was provided
            if (fileObjects == null) {
                throw new IllegalArgumentException("Missing batch field");
            }

            // For each entry in the batch
            for (int i = 0; i < fileObjects.length(); i++) {

                // Decode JSON into JSObject
                JSObject obj = null;

                try {
                    // Copies only the named keys from each element, so any other key in a batch
                    // entry is ignored.
                    obj = new JSObject(fileObjects.getJSONObject(i), new String[] {"recursive", "skipIfExists", "destinationPath", "destination", "url", "headers", "sharedSessionName"});
                } catch (JSONException e) {
                    // A non-object element aborts the whole batch; the entries already parsed are
                    // discarded.
                    throw new IllegalArgumentException("Couldn't parse provided JSON");
                }

                // Parse object and append to list
                out.add(fromAny(context, obj));
            }

            return out;
        }

        /**
         * Turns one download description into params; both single and batch calls end up here, so
         * the two accept the same fields.
         */
        public static NetworkPluginDownloadCallParams fromAny(Context context, JSObject obj) throws IllegalArgumentException {

            if (obj == null) {
                throw new IllegalArgumentException("Passed null ref");
            }

            // Obtain download flags
            boolean recursive = obj.getBoolean("recursive", false);
            // Both flags default to false when absent.
            boolean skipIfExists = obj.getBoolean("skipIfExists", false);

            File destinationFile;

            // "destinationPath" takes precedence: when it is present, "destination" is never read.
            String initialPath = obj.getString("destinationPath");

            if (initialPath == null) {
                // Obtain destination path components
                JSObject initialPathObject = obj.getJSObject("destination");
                if (initialPathObject == null) {
                    throw new IllegalArgumentException("Neither 'destination' nor 'destinationPath' was provided");
                }

                // Path components are resolved against the context; a null result is treated as an
                // unusable destination.
                destinationFile = CapacitorCallMarshaller.fromDestinationObject(context, initialPathObject);

                // Unexpected state of getting path object but not returning a path
                if (destinationFile == null) {
                    throw new IllegalArgumentException("Couldn't parse destination path");
                }
            } else {
                // A raw path string is used as given, with no resolution against the context.
                destinationFile = new File(initialPath);
            }

            // Obtain headers from call
            Map<String, String> headersMap = CapacitorCallMarshaller.fromDictObject(
                obj.getJSObject("headers")
            );

            // Optional; null means the download uses no shared session and its progress is keyed
            // by URL.
            String sharedSessionName = obj.getString("sharedSessionName");

            // Obtain download URL
            String downloadUrlString = obj.getString("url");
            URL downloadUrl;

            try {
                // A malformed URL becomes an IllegalArgumentException carrying the parser's
                // message.
                downloadUrl = new URL(downloadUrlString);
            } catch (MalformedURLException e) {
                throw new IllegalArgumentException("Couldn't parse URL. " + e.getMessage());
            }

            // The raw URL string is passed along too, because the plugin uses it as the task key
            // and as the progress id.
            return new NetworkPluginDownloadCallParams(destinationFile, downloadUrl, recursive, skipIfExists, headersMap, sharedSessionName, downloadUrlString);
        }

        // </editor-fold desc="Public Methods">

    }

}

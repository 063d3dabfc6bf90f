/*
 * Immutable holder for the arguments of one download call: destination file, target URL in both
 * parsed and string form, request headers, a shared session name, and flags for creating
 * directories and skipping an existing file. The constructor stores each value as given, and each
 * getter returns it unchanged, so nulls and the caller's header map pass through as supplied.
 */
package com.elnefen.capacitor.plugins.network.params;

import java.io.File;
import java.net.URL;
import java.util.Map;

public final class NetworkPluginDownloadCallParams {

    private final File destinationFile;
    private final URL downloadUrl;
    private final boolean createDirectories;
    private final boolean skipIfExists;
    private final Map<String, String> headers;
    private final String sharedSessionName;
    /**
     * Kept beside downloadUrl so the text form stays available as it was given; nothing here
     * checks that the two agree.
     */
    private final String downloadUrlString;

    public NetworkPluginDownloadCallParams(
            File destinationFile,
            URL downloadUrl,
            boolean createDirectories,
            boolean skipIfExists,
            Map<String, String> headers,
            String sharedSessionName,
            String downloadUrlString
    ) {
        this.destinationFile = destinationFile;
        this.downloadUrl = downloadUrl;
        this.createDirectories = createDirectories;
        this.skipIfExists = skipIfExists;
        this.headers = headers;
        this.sharedSessionName = sharedSessionName;
        this.downloadUrlString = downloadUrlString;
    }

    public URL getDownloadUrl() {
        return downloadUrl;
    }

    public boolean isCreateDirectories() {
        return createDirectories;
    }

    public boolean isSkipIfExists() {
        return skipIfExists;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public String getSharedSessionName() {
        return sharedSessionName;
    }

    public File getDestinationFile() {
        return destinationFile;
    }

    public String getDownloadUrlString() {
        return downloadUrlString;
    }
}

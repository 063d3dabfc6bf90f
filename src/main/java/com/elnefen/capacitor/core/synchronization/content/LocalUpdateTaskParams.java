/*
 * Immutable set of inputs for one local update: the guid that labels delegate callbacks, the
 * manifest file to parse, the online course id that selects the database, and the offline course
 * id; LocalUpdateTask does not read isSkipUpdate itself but hands the whole object to
 * LocalUpdateItemVisitor.
 */
package com.elnefen.capacitor.core.synchronization.content;

import java.io.File;

public final class LocalUpdateTaskParams {

    private final String guid;
    private final File manifestFile;
    private final int onlineCourseId;
    private final int offlineCourseId;
    private final boolean skipUpdate;

    public LocalUpdateTaskParams(String guid, File manifestFile, int onlineCourseId, int offlineCourseId, boolean skipUpdate) {
        this.guid = guid;
        this.manifestFile = manifestFile;
        this.onlineCourseId = onlineCourseId;
        this.offlineCourseId = offlineCourseId;
        this.skipUpdate = skipUpdate;
    }

    public String getGuid() {
        return guid;
    }

    public File getManifestFile() {
        return manifestFile;
    }

    public int getOnlineCourseId() {
        return onlineCourseId;
    }

    public int getOfflineCourseId() {
        return offlineCourseId;
    }

    public boolean isSkipUpdate() {
        return skipUpdate;
    }
}

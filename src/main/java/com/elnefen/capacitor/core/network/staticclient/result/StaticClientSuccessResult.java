/*
 * Carries the destination file of a successful static-client result; instances come only from
 * fromDstFile, because the constructor is private.
 */
package com.elnefen.capacitor.core.network.staticclient.result;

import java.io.File;

public class StaticClientSuccessResult {
    private File file;

    private StaticClientSuccessResult() {
    }

    public static StaticClientSuccessResult fromDstFile(final File file) {
        final StaticClientSuccessResult result = new StaticClientSuccessResult();
        result.file = file;
        return result;
    }

    public File getFile() {
        return file;
    }
}

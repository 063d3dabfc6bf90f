/*
 * Represents one abortable request under a random UUID id. abort marks it aborted and passes the
 * id to whatever delegate is set at that moment. A separate finished flag records that the request
 * has completed.
 */
package com.elnefen.capacitor.plugins.speech.whisper;

import java.util.UUID;

public class WhisperAbortToken {

    private String mId;

    private boolean mAborted;
    private boolean mFinished;

    private WhisperAbortDelegate mDelegate;

    public WhisperAbortToken() {
        mId = UUID.randomUUID().toString();
    }

    public void abort() {
        // The flag is set even when no delegate exists, and a delegate set later is not called for
        // an earlier abort.
        mAborted = true;
        if (mDelegate != null) {
            mDelegate.onAbort(mId);
        }
    }

    public String getId() {
        return mId;
    }

    public void setDelegate(WhisperAbortDelegate delegate) {
        mDelegate = delegate;
    }

    public boolean isAborted() {
        return mAborted;
    }

    public boolean isFinished() {
        return mFinished;
    }

    public void setFinished(boolean finished) {
        mFinished = finished;
    }
}

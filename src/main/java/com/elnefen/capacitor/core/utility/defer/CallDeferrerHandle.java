package com.elnefen.capacitor.core.utility.defer;

import com.getcapacitor.JSObject;

/**
 * Held by the worker of a deferred entry, to settle it.
 */
public class CallDeferrerHandle {
    private final CallDeferrerEntry entry;

    CallDeferrerHandle(CallDeferrerEntry entry) {
        this.entry = entry;
    }

    public void notifySuccess(JSObject payload) {
        entry.settle(CallDeferrerEntry.State.FINISHED, payload);
    }

    public void notifyError(JSObject payload) {
        entry.settle(CallDeferrerEntry.State.ERROR, payload);
    }
}

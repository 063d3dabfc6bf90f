package com.elnefen.capacitor.core.utility.defer;

import com.getcapacitor.JSObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One deferred operation: ACTIVE until it settles once as FINISHED or ERROR. A settled entry keeps
 * its payload, so a listener appended later is told at once.
 */
public class CallDeferrerEntry {
    public enum State {
        ACTIVE,
        FINISHED,
        ERROR
    }

    private final List<CallDeferrerListener> listeners = new ArrayList<>();
    private State state = State.ACTIVE;
    private JSObject payload;

    CallDeferrerEntry(CallDeferrerListener firstListener) {
        listeners.add(firstListener);
    }

    public synchronized State getState() {
        return state;
    }

    public void appendListener(CallDeferrerListener listener) {
        synchronized (this) {
            if (state == State.ACTIVE) {
                listeners.add(listener);
                return;
            }
        }
        tell(listener);
    }

    /**
     * Settles an ACTIVE entry and tells every listener; an entry that has settled stays as it is.
     */
    void settle(State outcome, JSObject outcomePayload) {
        List<CallDeferrerListener> told;
        synchronized (this) {
            if (state != State.ACTIVE) {
                return;
            }
            state = outcome;
            payload = outcomePayload;
            told = new ArrayList<>(listeners);
            listeners.clear();
        }
        told.forEach(this::tell);
    }

    private void tell(CallDeferrerListener listener) {
        if (state == State.FINISHED) {
            listener.onSuccess(payload);
        } else {
            listener.onError(payload);
        }
    }
}

package com.elnefen.capacitor.plugins.auth;

import java.util.ArrayList;
import java.util.List;

/**
 * Listener pairs waiting for the outcome of one sign-in. Each outcome is told to every waiting pair
 * once, and the queue is emptied for the next sign-in.
 */
public class AuthListenerQueue<S, F> {
    private final List<AuthListeners.SuccessListener<S>> successListeners = new ArrayList<>();
    private final List<AuthListeners.FailureListener<F>> failureListeners = new ArrayList<>();

    /**
     * Stores the pair. Returns true when a sign-in is already under way, so the caller starts none
     * and the pair waits for that sign-in's outcome.
     */
    public synchronized boolean addListener(AuthListeners.SuccessListener<S> successListener,
                                            AuthListeners.FailureListener<F> failureListener) {
        boolean underWay = !successListeners.isEmpty();
        successListeners.add(successListener);
        failureListeners.add(failureListener);
        return underWay;
    }

    public void notifySuccess(S event) {
        for (AuthListeners.SuccessListener<S> listener : take(successListeners)) {
            listener.onSuccess(event);
        }
    }

    public void notifyFailure(F event) {
        for (AuthListeners.FailureListener<F> listener : take(failureListeners)) {
            listener.onFailure(event);
        }
    }

    private synchronized <T> List<T> take(List<T> listeners) {
        List<T> taken = new ArrayList<>(listeners);
        successListeners.clear();
        failureListeners.clear();
        return taken;
    }
}

package com.elnefen.capacitor.plugins.auth;

/**
 * Listener types shared by the sign-in providers, each bound to its own event types.
 */
public class AuthListeners {
    public interface SuccessListener<T> {
        void onSuccess(T event);
    }

    public interface FailureListener<T> {
        void onFailure(T event);
    }
}

/*
 * Binds the generic success and failure listener interfaces to the Google sign-in event types, so
 * callers can pass typed lambdas.
 */
package com.elnefen.capacitor.plugins.auth.google;

import com.elnefen.capacitor.plugins.auth.AuthListeners;

public class GoogleAuthListeners {
    public interface SignInSuccessListener extends AuthListeners.SuccessListener<GoogleAuthEvents.SignInSuccess> {
    }

    public interface SignInFailureListener extends AuthListeners.FailureListener<GoogleAuthEvents.SignInFailure> {
    }
}

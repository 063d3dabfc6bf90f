/*
 * Builds one Identity sign-in client for the given activity and hands it to a GoogleSignInHandler;
 * beginSignIn forwards each request and its listeners to that handler, which owns cooldown,
 * queuing and result handling.
 */
package com.elnefen.capacitor.plugins.auth.google;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.auth.api.identity.Identity;
import com.google.android.gms.auth.api.identity.SignInClient;

public class GoogleAuth {
    private final GoogleSignInHandler signInHandler;

    /**
     * Must be built early in the activity's life, because the handler registers its result
     * launcher in its own constructor.
     */
    public GoogleAuth(AppCompatActivity activity) {
        SignInClient signInClient = createSignInClient(activity);

        signInHandler = new GoogleSignInHandler(activity, signInClient);
    }

    public void beginSignIn(GoogleAuthListeners.SignInSuccessListener successListener, GoogleAuthListeners.SignInFailureListener failureListener) {
        signInHandler.attemptSignIn(successListener, failureListener);
    }

    private SignInClient createSignInClient(AppCompatActivity activity) {
        return Identity.getSignInClient(activity);
    }
}

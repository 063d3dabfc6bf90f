/*
 * Runs the two-step Identity sign-in: beginSignIn yields a pending intent, the registered launcher
 * shows it, and onActivityResult turns the returned intent into an ID token. Each attempt's
 * listeners go into a shared AuthListenerQueue, and the notify calls deliver the outcome through
 * it, so overlapping attempts can share one flow. A cooldown, bumped after every activity result,
 * rejects attempts that come too soon after the previous flow. The request template and the
 * launcher are created once in the constructor and reused for every attempt.
 */
package com.elnefen.capacitor.plugins.auth.google;

import android.app.Activity;
import android.util.Log;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.auth.api.identity.BeginSignInRequest;
import com.google.android.gms.auth.api.identity.SignInClient;
import com.google.android.gms.auth.api.identity.SignInCredential;
import com.google.android.gms.common.api.ApiException;
import com.elnefen.capacitor.R;
import com.elnefen.capacitor.plugins.auth.AuthListenerQueue;
import com.elnefen.capacitor.time.CooldownWatcher;

public class GoogleSignInHandler {
    private final AppCompatActivity activity;
    private final ActivityResultLauncher<IntentSenderRequest> signInLauncher;
    private final SignInClient signInClient;
    private final BeginSignInRequest signInRequestTemplate;
    /**
     * Bumped after every activity result; while it is active, attemptSignIn fails at once with
     * CANCELLED and does not touch the queue.
     */
    private final CooldownWatcher cooldown = new CooldownWatcher(5);
    /**
     * When addListener returns true, the attempt only registers its listeners and starts no new
     * flow, leaving them to the queued notification.
     */
    private final AuthListenerQueue<GoogleAuthEvents.SignInSuccess, GoogleAuthEvents.SignInFailure> notifier = new AuthListenerQueue<>();

    public GoogleSignInHandler(AppCompatActivity activity,
                               SignInClient signInClient) {
        this.activity = activity;
        this.signInClient = signInClient;
        this.signInRequestTemplate = createSignInRequestTemplate();
        // registerForActivityResult must be called before the activity reaches STARTED, so this
        // handler can only be constructed early in the activity's lifecycle.
        this.signInLauncher = createSignInLauncher();
    }

    public void attemptSignIn(GoogleAuthListeners.SignInSuccessListener successListener, GoogleAuthListeners.SignInFailureListener failureListener) {
        Log.d("Google Auth", "New sign in attempt");
        if (cooldown.isCooldownActive()) {
            Log.d("Google Auth", "Sign in attempt returned early. Cooldown active");
            // Goes straight to the caller's listener rather than the queue, so listeners already
            // waiting on a running flow are not affected.
            failureListener.onFailure(
                    new GoogleAuthEvents.SignInFailure(GoogleAuthEvents.FailureType.CANCELLED, "Request while on cooldown")
            );
            return;
        }
        if (notifier.addListener(successListener, failureListener)) {
            return;
        }
        Log.d("Google Auth", "Starting the sign in");
        // Both task listeners are scoped to the activity, so they are dropped if it stops before
        // the task completes.
        signInClient.beginSignIn(signInRequestTemplate)
                .addOnSuccessListener(activity, res -> {
                    // The chooser UI runs in a separate activity; its outcome arrives later at
                    // onActivityResult, not here.
                    signInLauncher.launch(
                            new IntentSenderRequest.Builder(res.getPendingIntent().getIntentSender()).build()
                    );
                })
                .addOnFailureListener(activity, e -> {
                    Log.d("Google Auth", "Activity failed. Reason: " + e.getMessage());
                    // A failure before launch reaches the queued listeners but does not bump the
                    // cooldown, so a retry can start immediately.
                    notifier.notifyFailure(
                            new GoogleAuthEvents.SignInFailure(GoogleAuthEvents.FailureType.SERVER_ERROR, "Activity failure: " + e.getMessage())
                    );
                });
    }

    private ActivityResultLauncher<IntentSenderRequest> createSignInLauncher() {
        return activity.registerForActivityResult(new ActivityResultContracts.StartIntentSenderForResult(), this::onActivityResult);
    }

    private BeginSignInRequest createSignInRequestTemplate() {
        // Requests a Google ID token for the web client id from resources; disabling the
        // authorized-account filter offers every account on the device, not just ones used before.
        BeginSignInRequest.GoogleIdTokenRequestOptions requestOptions = BeginSignInRequest.GoogleIdTokenRequestOptions.builder()
                .setSupported(true)
                .setServerClientId(activity.getString(R.string.default_web_client_id))
                .setFilterByAuthorizedAccounts(false)
                .build();

        return BeginSignInRequest.builder()
                .setGoogleIdTokenRequestOptions(requestOptions)
                .setAutoSelectEnabled(true)
                .build();
    }

    /**
     * The cooldown is bumped after notifying, so it starts counting from the end of each completed
     * flow, whether it succeeded or not.
     */
    private void onActivityResult(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            onActivityResultSuccess(result);
        } else {
            onActivityResultFailure(result);
        }
        cooldown.bump();
    }

    private void onActivityResultFailure(ActivityResult result) {
        Log.d("GoogleAuth", "Got negative result for the activity");
        if (result.getResultCode() == Activity.RESULT_CANCELED) {
            notifier.notifyFailure(
                    new GoogleAuthEvents.SignInFailure(GoogleAuthEvents.FailureType.CANCELLED, "User cancelled the auth activity")
            );
        }
    }

    private void onActivityResultSuccess(ActivityResult result) {
        // Stays null when the intent yields an ApiException or carries no token; both cases are
        // reported below as a SERVER_ERROR failure.
        String idToken = null;
        try {
            SignInCredential credential = signInClient.getSignInCredentialFromIntent(result.getData());
            idToken = credential.getGoogleIdToken();
        } catch (ApiException e) {
            Log.d("GoogleAuth", "Encountered API Exception" + e.getMessage());
        }
        if (idToken != null) {
            Log.d("Google Auth", "Notifying the success");
            notifier.notifySuccess(new GoogleAuthEvents.SignInSuccess(idToken));
        } else {
            Log.d("Google Auth", "Couldn't read the user's id token.");
            notifier.notifyFailure(
                    new GoogleAuthEvents.SignInFailure(GoogleAuthEvents.FailureType.SERVER_ERROR, "Couldn't retrieve idToken")
            );
        }
    }
}

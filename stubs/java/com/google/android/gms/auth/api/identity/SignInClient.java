// Stand-in for Google's SignInClient (play-services-auth, not served here), a plain stand-in for a
// sign-in service: beginSignIn gives a PendingIntent that opens the account chooser (ACTION_CHOOSE_ACCOUNT),
// and the chooser's result Intent carries the ID token as SignInCredential.EXTRA_ID_TOKEN.
package com.google.android.gms.auth.api.identity;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class SignInClient {
    public static final String ACTION_CHOOSE_ACCOUNT = "com.google.android.gms.auth.api.identity.CHOOSE_ACCOUNT";

    private final Activity activity;

    SignInClient(Activity activity) {
        this.activity = activity;
    }

    public Task<BeginSignInResult> beginSignIn(BeginSignInRequest request) {
        Intent chooser = new Intent(ACTION_CHOOSE_ACCOUNT)
                .putExtra("serverClientId", request.getGoogleIdTokenRequestOptions().getServerClientId());
        return Task.forResult(new BeginSignInResult(
                PendingIntent.getActivity(activity, 0, chooser, PendingIntent.FLAG_IMMUTABLE)));
    }

    public SignInCredential getSignInCredentialFromIntent(Intent data) throws ApiException {
        String idToken = data == null ? null : data.getStringExtra(SignInCredential.EXTRA_ID_TOKEN);
        if (idToken == null) {
            throw new ApiException("The result carries no credential");
        }
        return new SignInCredential(idToken);
    }
}

// Stand-in for Google's SignInCredential (play-services-auth, not served here).
package com.google.android.gms.auth.api.identity;

public class SignInCredential {
    /** The extra of the account chooser's result that holds the ID token. */
    public static final String EXTRA_ID_TOKEN = "googleIdToken";

    private final String googleIdToken;

    SignInCredential(String googleIdToken) {
        this.googleIdToken = googleIdToken;
    }

    public String getGoogleIdToken() {
        return googleIdToken;
    }
}

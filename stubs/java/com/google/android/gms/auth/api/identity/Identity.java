// Stand-in for Google's Identity API (play-services-auth, not served here). Google sign-in is a
// sign-in service, so this is a plain stand-in: see SignInClient.
package com.google.android.gms.auth.api.identity;

import android.app.Activity;

public final class Identity {
    private Identity() {
    }

    public static SignInClient getSignInClient(Activity activity) {
        return new SignInClient(activity);
    }
}

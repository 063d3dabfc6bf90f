/*
 * Drives the Google and Facebook sign-in plugins through PluginHarness and Robolectric's activity
 * shadow. Each flow is answered by delivering an activity result to the last launched request. The
 * tests check that every outcome resolves the call exactly once with a "type" field, and that
 * calls made while a sign-in is open share its outcome.
 */
package com.elnefen.capacitor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.facebook.login.FacebookLogin;
import com.google.android.gms.auth.api.identity.SignInCredential;
import com.getcapacitor.JSObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class AuthPluginsTest {
    /**
     * JUnit builds a new test instance for each test method, so each test gets its own harness and
     * plugin state.
     */
    private final PluginHarness app = new PluginHarness();

    @Test
    public void googleSignInResolvesEachOutcomeAndQueuesWaitingCalls() throws Exception {
        // start returns before the call resolves. The second call arrives while the first sign-in
        // is still open, so it waits for that sign-in's outcome.
        PluginHarness.Answer first = app.start("ElneFenGoogleAuth", "startSignInFlow", null);
        PluginHarness.Answer second = app.start("ElneFenGoogleAuth", "startSignInFlow", null);
        // Answering this one pending request settles both waiting calls.
        ShadowActivity.IntentSenderRequest chooser = shadowOf(app.activity).getLastIntentSenderRequest();
        answer(chooser.requestCode, Activity.RESULT_OK, new Intent().putExtra(SignInCredential.EXTRA_ID_TOKEN, "id-token"));
        assertSignIn(first, "success", "id-token");
        // The second call must receive the same token as the first, not start a sign-in of its
        // own.
        assertSignIn(second, "success", first.data.getString("token"));

        // Straight after a success, a new call resolves at once as "cancelled" with no token. The
        // next call's message shows that the cooldown is the cause.
        assertSignIn(app.call("ElneFenGoogleAuth", "startSignInFlow", null), "cancelled", null);
        assertEquals("Request while on cooldown", app.call("ElneFenGoogleAuth", "startSignInFlow", null).data.getString("message"));

        // Sleeping past the cooldown lets the next call open a chooser, which the following line
        // answers.
        Thread.sleep(5100);
        PluginHarness.Answer cancelled = app.start("ElneFenGoogleAuth", "startSignInFlow", null);
        answer(shadowOf(app.activity).getLastIntentSenderRequest().requestCode, Activity.RESULT_CANCELED, null);
        assertSignIn(cancelled, "cancelled", null);

        Thread.sleep(5100);
        PluginHarness.Answer noToken = app.start("ElneFenGoogleAuth", "startSignInFlow", null);
        // An OK result whose intent has no ID token resolves as "failure".
        answer(shadowOf(app.activity).getLastIntentSenderRequest().requestCode, Activity.RESULT_OK, new Intent());
        assertSignIn(noToken, "failure", null);
    }

    @Test
    public void facebookSignInResolvesEachOutcomeAndQueuesWaitingCalls() {
        PluginHarness.Answer first = app.start("ElneFenFacebookAuth", "startSignInFlow", null);
        // Facebook queues the waiting call the same way, but the flow has no sleeps: the next
        // login can start right after the previous one settles.
        PluginHarness.Answer second = app.start("ElneFenFacebookAuth", "startSignInFlow", null);
        ShadowActivity.IntentSenderRequest login = shadowOf(app.activity).getLastIntentSenderRequest();
        answer(login.requestCode, Activity.RESULT_OK, new Intent().putExtra(FacebookLogin.EXTRA_ACCESS_TOKEN, "access"));
        assertSignIn(first, "success", "access");
        assertSignIn(second, "success", first.data.getString("token"));

        PluginHarness.Answer cancelled = app.start("ElneFenFacebookAuth", "startSignInFlow", null);
        answer(shadowOf(app.activity).getLastIntentSenderRequest().requestCode, Activity.RESULT_CANCELED, null);
        assertSignIn(cancelled, "cancelled", null);

        PluginHarness.Answer failed = app.start("ElneFenFacebookAuth", "startSignInFlow", null);
        // An OK result without an access token extra resolves as "failure", not "success".
        answer(shadowOf(app.activity).getLastIntentSenderRequest().requestCode, Activity.RESULT_OK, new Intent());
        assertSignIn(failed, "failure", null);
    }

    private void answer(int requestCode, int resultCode, Intent data) {
        shadowOf(app.activity).callOnActivityResult(requestCode, resultCode, data);
    }

    /**
     * count of 1 means the call was resolved exactly once. A null token argument asserts that the
     * answer has no token.
     */
    private static void assertSignIn(PluginHarness.Answer answer, String type, String token) {
        assertEquals(1, answer.count);
        JSObject data = answer.data;
        assertEquals(type, data.getString("type"));
        assertEquals(token, data.getString("token"));
    }
}

// Stand-in for the web layer and the Android device: the host's part, not a test. It starts
// MainActivity under Robolectric, reads plugin calls as JSON lines on standard input, e.g.
// {"plugin":"ElneFenNative","method":"getBuildInfo","options":{}}, hands each to the Bridge and
// prints one JSON line for each resolve, reject and plugin event. It answers a permission request as
// a user who allows it, and a sign-in (Google's account chooser, Facebook's login) as a user who
// signs in: RESULT_OK with a token that names the server client id or the app id, or RESULT_CANCELED
// with the signin.cancel setting (a Java system property). The device has text-to-speech voices for
// VOICES, a Microphone and a RecognitionService. It runs the main looper, waits (bounded) for calls
// still pending and for the device's work, and exits when its input ends. Start: see README.
package console;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.speech.tts.Voice;

import com.elnefen.capacitor.MainActivity;
import com.facebook.login.FacebookLogin;
import com.getcapacitor.JSObject;
import com.google.android.gms.auth.api.identity.SignInClient;
import com.google.android.gms.auth.api.identity.SignInCredential;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboIntentSender;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowTextToSpeech;

@RunWith(RobolectricTestRunner.class)
public class WebLayerConsole {
    private static final long CALL_WAIT_MS = 10000;

    private static final String[] VOICES = {"en-US", "en-GB", "de-DE", "fr-FR", "nb-NO"};

    private final AtomicInteger pending = new AtomicInteger();
    private MainActivity activity;
    private ShadowActivity.PermissionsRequest answeredRequest;
    private ShadowActivity.IntentSenderRequest answeredSignIn;
    private Microphone microphone;
    private RecognitionService recognitionService;

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(WebLayerConsole.class);
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (String tag : VOICES) {
            Locale locale = Locale.forLanguageTag(tag);
            ShadowTextToSpeech.addLanguageAvailability(locale);
            ShadowTextToSpeech.addVoice(new Voice(tag, locale, Voice.QUALITY_NORMAL, Voice.LATENCY_NORMAL, false, Set.of()));
        }
        microphone = new Microphone(System.getProperty("microphone.wav"));
        recognitionService = new RecognitionService(activity, microphone);
        activity.getBridge().addEventListener((plugin, event, data) ->
                print(new JSObject().put("plugin", plugin).put("event", event).put("data", data)));

        BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = input.readLine()) != null; ) {
            if (line.isBlank()) {
                continue;
            }
            JSONObject request = new JSONObject(line);
            String plugin = request.getString("plugin");
            String method = request.getString("method");
            AtomicInteger settled = new AtomicInteger();
            pending.incrementAndGet();
            activity.getBridge().callPluginMethod(plugin, method, JSObject.fromJSONObject(request.optJSONObject("options")),
                    (data, error) -> {
                        if (settled.getAndIncrement() == 0) {
                            pending.decrementAndGet();
                        }
                        print(new JSObject().put("plugin", plugin).put("method", method)
                                .put(error == null ? "resolve" : "reject", error == null ? data : error));
                    });
            // Calls run one after another, as a script expects: each gets a bounded wait.
            waitFor(() -> settled.get() > 0);
        }
        // A recording that has just started reads the microphone within the first half second.
        long inputEnd = System.currentTimeMillis();
        waitFor(() -> pending.get() == 0 && System.currentTimeMillis() - inputEnd > 500
                && !microphone.inUse() && !recognitionService.busy());
        activity.finish();
    }

    private void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + CALL_WAIT_MS;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            answerPermissionRequest();
            answerSignIn();
            recognitionService.poll();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        } while (System.currentTimeMillis() < deadline);
    }

    /** Grants what the app asked for, as a user who allows it would. */
    private void answerPermissionRequest() {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request == null || request == answeredRequest) {
            return;
        }
        answeredRequest = request;
        shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        int[] grants = new int[request.requestedPermissions.length];
        Arrays.fill(grants, PackageManager.PERMISSION_GRANTED);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, grants);
    }

    /** Signs in at the sign-in screen that the app opened, or cancels with the signin.cancel setting. */
    private void answerSignIn() {
        ShadowActivity.IntentSenderRequest request = shadowOf(activity).getLastIntentSenderRequest();
        if (request == null || request == answeredSignIn) {
            return;
        }
        answeredSignIn = request;
        Intent screen = shadowOf(((RoboIntentSender) request.intentSender).getPendingIntent()).getSavedIntent();
        Intent result = SignInClient.ACTION_CHOOSE_ACCOUNT.equals(screen.getAction())
                ? new Intent().putExtra(SignInCredential.EXTRA_ID_TOKEN, "google-id-token:" + screen.getStringExtra("serverClientId") + ":" + UUID.randomUUID())
                : new Intent().putExtra(FacebookLogin.EXTRA_ACCESS_TOKEN, "facebook-access-token:" + screen.getStringExtra("appId") + ":" + UUID.randomUUID());
        shadowOf(activity).callOnActivityResult(request.requestCode,
                Boolean.getBoolean("signin.cancel") ? Activity.RESULT_CANCELED : Activity.RESULT_OK, result);
    }

    private static synchronized void print(JSObject line) {
        System.out.println(line);
        System.out.flush();
    }
}

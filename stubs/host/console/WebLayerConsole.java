// Stand-in for the web layer and the Android device: the host's part, not a test. It starts
// MainActivity under Robolectric, reads plugin calls as JSON lines on standard input, e.g.
// {"plugin":"ElneFenNative","method":"getBuildInfo","options":{}}, hands each to the Bridge and
// prints one JSON line for each resolve, reject and plugin event. It answers a permission request as
// a user who allows it, runs the main looper, waits (bounded) for calls still pending, and exits
// when its input ends. Start: see README.
package console;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.os.Looper;

import com.elnefen.capacitor.MainActivity;
import com.getcapacitor.JSObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class WebLayerConsole {
    private static final long CALL_WAIT_MS = 10000;

    private final AtomicInteger pending = new AtomicInteger();
    private MainActivity activity;
    private ShadowActivity.PermissionsRequest answeredRequest;

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(WebLayerConsole.class);
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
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
        waitFor(() -> pending.get() == 0);
        activity.finish();
    }

    private void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + CALL_WAIT_MS;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            answerPermissionRequest();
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

    private static synchronized void print(JSObject line) {
        System.out.println(line);
        System.out.flush();
    }
}

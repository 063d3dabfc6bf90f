/*
 * Starts MainActivity under Robolectric and drives its plugins through the Bridge. Each bridge
 * event is recorded as "plugin.event" with its data. Calls go through callPluginMethod, and the
 * callback fills an Answer that tests inspect. Results may arrive on other threads or through
 * posted main-looper work, so waitFor keeps idling the main looper and polling until a condition
 * holds, failing after 20 seconds.
 */
package com.elnefen.capacitor;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.getcapacitor.JSObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import org.robolectric.Robolectric;

/** MainActivity started as the app starts, with its plugins called through the Bridge. */
public class PluginHarness {
    public final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    /**
     * Copy-on-write because listeners may add events from other threads while a test filters the
     * list.
     */
    private final List<Object[]> events = new CopyOnWriteArrayList<>();

    public PluginHarness() {
        activity.getBridge().addEventListener((plugin, event, data) -> events.add(new Object[] {plugin + "." + event, data}));
    }

    /** The answer of a call: data when it resolved, error when it rejected. */
    public static class Answer {
        /**
         * Volatile fields, so the polling test thread sees values written by the callback's
         * thread. A count above zero means the call has settled.
         */
        public volatile JSObject data;
        public volatile String error;
        public volatile int count;
    }

    public Answer start(String plugin, String method, JSObject options) {
        Answer answer = new Answer();
        activity.getBridge().callPluginMethod(plugin, method, options, (data, error) -> {
            answer.data = data;
            answer.error = error;
            answer.count++;
        });
        // Runs the work the call posted to the main looper. The call may still be pending when
        // this returns.
        shadowOf(Looper.getMainLooper()).idle();
        return answer;
    }

    /** Calls and waits until the call settles. */
    public Answer call(String plugin, String method, JSObject options) {
        Answer answer = start(plugin, method, options);
        waitFor(() -> answer.count > 0);
        return answer;
    }

    public JSObject resolved(String plugin, String method, JSObject options) {
        Answer answer = call(plugin, method, options);
        // Fails the test with the rejection message instead of returning null data.
        assertTrue(plugin + "." + method + " rejected: " + answer.error, answer.error == null);
        return answer.data;
    }

    public List<JSObject> events(String name) {
        return events.stream().filter(e -> e[0].equals(name)).map(e -> (JSObject) e[1]).collect(Collectors.toList());
    }

    public void waitFor(BooleanSupplier done) {
        // Twenty seconds from the first check. The assertion fails as soon as the deadline passes
        // with the condition still false.
        long deadline = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * Takes alternating key/value arguments; for example, options("a", 1, "b", 2) gives {a:1,
     * b:2}, and no arguments give an empty object. Keys must be Strings, and values may be nested
     * JSObjects or arrays.
     */
    public static JSObject options(Object... keysAndValues) {
        JSObject object = new JSObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            object.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return object;
    }
}

/*
 * Starts the app under Robolectric through PluginHarness and checks four things: each of the ten
 * named plugins is registered on the bridge, a fresh install reports no migration, a string
 * resource resolves, and a call to an unknown plugin gets the bridge's not-implemented error.
 */
package com.elnefen.capacitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Test
    public void startLoadsAllTenPluginsAndReadsResources() {
        PluginHarness app = new PluginHarness();
        for (String name : new String[] {"ElneFenGoogleAuth", "ElneFenFacebookAuth", "ElneFenSpeechRecognition",
                "ElneFenSpeechSynthesis", "ElneFenNative", "SMVoiceRecorder", "SMWhisper", "ElneFenNetwork",
                "ElneFenLearning", "ElneFenSynchronization"}) {
            assertNotNull(name, app.activity.getBridge().getPlugin(name));
        }
        // The default of true makes a missing "value" fail the check rather than pass it.
        assertFalse(app.resolved("ElneFenNative", "isMigrationNeeded", null).getBoolean("value", true));
        assertEquals("000000000000-web.apps.googleusercontent.com", app.activity.getString(R.string.default_web_client_id));
        assertEquals("\"Nope.x()\" is not implemented on android", app.call("Nope", "x", null).error);
    }
}

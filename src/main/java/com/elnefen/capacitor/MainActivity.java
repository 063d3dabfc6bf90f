/*
 * Starts the app's Capacitor bridge together with its native plugins: onCreate first registers the
 * plugin classes, then lets the base activity build the bridge, then adjusts the bridge's web
 * view.
 */
package com.elnefen.capacitor;

import android.os.Bundle;
import android.view.View;

import com.elnefen.capacitor.plugins.auth.fb.FacebookAuthPlugin;
import com.elnefen.capacitor.plugins.auth.google.GoogleAuthPlugin;
import com.elnefen.capacitor.plugins.learn.ElneFenLearningPlugin;
import com.elnefen.capacitor.plugins.network.NetworkPlugin;
import com.elnefen.capacitor.plugins.smnative.ElneFenNativePlugin;
import com.elnefen.capacitor.plugins.speech.stt.SpeechRecognitionPlugin;
import com.elnefen.capacitor.plugins.speech.tts.SpeechSynthesisPlugin;
import com.elnefen.capacitor.plugins.speech.voicerecorder.VoiceRecorderPlugin;
import com.elnefen.capacitor.plugins.speech.whisper.WhisperPlugin;
import com.elnefen.capacitor.plugins.sync.SynchronizationPlugin;

public class MainActivity extends ElneFenActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registration has to come before super.onCreate, because the base bridge activity builds
        // its bridge from the plugins registered at that moment.
        this.registerElneFenPlugins();

        // The bridge field is set up during this call, so the web view setting below must follow
        // it.
        super.onCreate(savedInstanceState);

        // Disable elastic bounce effect on all scrollable elements
        bridge.getWebView().setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    private void registerElneFenPlugins() {
        registerPlugin(GoogleAuthPlugin.class);
        registerPlugin(FacebookAuthPlugin.class);
        registerPlugin(SpeechRecognitionPlugin.class);
        registerPlugin(SpeechSynthesisPlugin.class);
        registerPlugin(ElneFenNativePlugin.class);
        registerPlugin(VoiceRecorderPlugin.class);
        registerPlugin(WhisperPlugin.class);
        registerPlugin(NetworkPlugin.class);
        registerPlugin(ElneFenLearningPlugin.class);
        registerPlugin(SynchronizationPlugin.class);
    }
}

// Stand-in for Capacitor's com.getcapacitor.BridgeActivity: collects the plugin classes registered
// before onCreate, then builds the Bridge with a WebView as the activity's content.
package com.getcapacitor;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

public class BridgeActivity extends AppCompatActivity {
    protected Bridge bridge;
    private final List<Class<? extends Plugin>> pluginClasses = new ArrayList<>();

    public void registerPlugin(Class<? extends Plugin> pluginClass) {
        pluginClasses.add(pluginClass);
    }

    public Bridge getBridge() {
        return bridge;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This WebView is given no page to load, whereas Capacitor's BridgeActivity serves the
        // app's bundled web assets into it.
        WebView webView = new WebView(this);
        setContentView(webView);
        bridge = new Bridge(this, webView, pluginClasses);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        bridge.onRequestPermissionsResult(requestCode);
    }

    @Override
    protected void onDestroy() {
        bridge.destroy();
        super.onDestroy();
    }
}

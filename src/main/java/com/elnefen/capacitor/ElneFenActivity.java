package com.elnefen.capacitor;

import androidx.appcompat.app.AppCompatActivity;

import com.getcapacitor.BridgeActivity;
import com.getcapacitor.Plugin;

/**
 * Capacitor activity implementing additional ElneFen features.
 */
public abstract class ElneFenActivity extends BridgeActivity {
    /**
     * Back-end used by the application.
     */
    private String mBackendType;

    /**
     * Sets back-end used by the application.
     *
     * @param pBackendType back end used by the application
     */
    public void setBackendType(String pBackendType) {
        // Stored as given; getBackendType returns null until this is first called.
        mBackendType = pBackendType;
    }

    /**
     * Returns backend used by the application.
     *
     * @return backend used by the application.
     */
    public String getBackendType() {
        return mBackendType;
    }

    /**
     * Returns the plugin's activity if it is a ElneFenActivity, otherwise null.
     */
    public static ElneFenActivity fromPlugin(Plugin pPlugin) {
        final AppCompatActivity appCompatActivity = pPlugin.getActivity();
        // Also false when getActivity returns null, since instanceof is false for null.
        if (appCompatActivity instanceof ElneFenActivity) {
            return ((ElneFenActivity) appCompatActivity);
        } else {
            return null;
        }
    }
}

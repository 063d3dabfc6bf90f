/*
 * Adapts a Capacitor bridge's WebView post method into a handle that queues runnables onto the UI
 * thread.
 */
package com.elnefen.capacitor.core;

import com.getcapacitor.Bridge;

public class MainThreadAccess
{
    public static MainThreadAccessHandle fromBridge(Bridge bridge)
    {
        return bridge.getWebView()::post;
    }

    public interface MainThreadAccessHandle
    {
        boolean runOnMainThread(Runnable runnable);
    }
}

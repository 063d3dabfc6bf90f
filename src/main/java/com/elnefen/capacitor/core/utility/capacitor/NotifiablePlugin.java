package com.elnefen.capacitor.core.utility.capacitor;

import com.getcapacitor.JSObject;

/**
 * A plugin that task delegates can send events through, to the web layer's listeners.
 */
public interface NotifiablePlugin {
    void notifyTaskListeners(String event, JSObject payload);
}

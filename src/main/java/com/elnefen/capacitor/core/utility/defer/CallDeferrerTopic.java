package com.elnefen.capacitor.core.utility.defer;

import com.elnefen.capacitor.core.utility.defer.listener.CapacitorCallDeferrerListener;
import com.getcapacitor.JSObject;
import com.getcapacitor.PluginCall;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Deferred entries keyed by a string, such as a URL or a guid. A new entry under a key whose entry
 * is still ACTIVE replaces it, and the replaced one settles as an error with the cancelled payload.
 * Settled entries stay, so their outcome can still be asked for.
 */
public class CallDeferrerTopic {
    private final JSObject cancelledPayload;
    private final Map<String, CallDeferrerEntry> entries = new ConcurrentHashMap<>();

    public CallDeferrerTopic(JSObject cancelledPayload) {
        this.cancelledPayload = cancelledPayload;
    }

    public CallDeferrerEntry get(String key) {
        return entries.get(key);
    }

    public CallDeferrerHandle createFromCall(String key, PluginCall call) {
        return createFromListener(key, new CapacitorCallDeferrerListener(call));
    }

    public CallDeferrerHandle createFromListener(String key, CallDeferrerListener listener) {
        CallDeferrerEntry entry = new CallDeferrerEntry(listener);
        CallDeferrerEntry replaced = entries.put(key, entry);
        if (replaced != null) {
            replaced.settle(CallDeferrerEntry.State.ERROR, cancelledPayload);
        }
        return new CallDeferrerHandle(entry);
    }
}

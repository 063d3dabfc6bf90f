package com.elnefen.capacitor.core.utility.defer.listener;

import com.elnefen.capacitor.core.utility.defer.CallDeferrerListener;
import com.getcapacitor.JSObject;
import com.getcapacitor.PluginCall;

/**
 * Resolves a plugin call with the entry's payload. Errors are resolved too: their payload is an
 * {error: {type, message}} result that the web layer reads.
 */
public class CapacitorCallDeferrerListener implements CallDeferrerListener {
    private final PluginCall call;

    public CapacitorCallDeferrerListener(PluginCall call) {
        this.call = call;
    }

    @Override
    public void onSuccess(JSObject payload) {
        call.resolve(payload);
    }

    @Override
    public void onError(JSObject payload) {
        call.resolve(payload);
    }
}

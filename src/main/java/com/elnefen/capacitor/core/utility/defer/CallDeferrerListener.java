package com.elnefen.capacitor.core.utility.defer;

import com.getcapacitor.JSObject;

/**
 * Told once how a deferred entry settled, with its payload.
 */
public interface CallDeferrerListener {
    void onSuccess(JSObject payload);

    void onError(JSObject payload);
}

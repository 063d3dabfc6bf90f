/*
 * Turns sign-in events into JSObjects for a Capacitor call, tagging each with a type of success,
 * cancelled or failure.
 */
package com.elnefen.capacitor.plugins.auth.google;

import com.getcapacitor.JSObject;

public class GoogleResolveMarshaller {
    public static JSObject fromSignInSuccess(GoogleAuthEvents.SignInSuccess success) {
        JSObject object = new JSObject();
        object.put("type", "success");
        object.put("token", success.getIdToken());
        return object;
    }

    public static JSObject fromSignInFailure(GoogleAuthEvents.SignInFailure failure) {
        JSObject object = new JSObject();
        // Only CANCELLED maps to "cancelled"; SERVER_ERROR and any other failure type are reported
        // as "failure".
        object.put("type", failure.getType() == GoogleAuthEvents.FailureType.CANCELLED ? "cancelled" : "failure");
        object.put("message", failure.getMessage());
        return object;
    }

}

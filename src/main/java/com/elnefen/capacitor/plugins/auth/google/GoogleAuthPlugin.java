/*
 * Exposes Google sign-in to the Capacitor web layer. load builds the GoogleAuth for the host
 * activity, and startSignInFlow answers each call with a marshalled success or failure object.
 */
package com.elnefen.capacitor.plugins.auth.google;

import android.util.Log;

import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;

@CapacitorPlugin(
    name = "ElneFenGoogleAuth"
)
public class GoogleAuthPlugin extends Plugin {
    private GoogleAuth auth;

    @Override
    public void load() {
        auth = new GoogleAuth(getActivity());
    }

    @PluginMethod
    public void startSignInFlow(PluginCall call) {
        Log.d("Google Auth", "Received plugin call for sign in");
        // Failures also resolve rather than reject, so the JavaScript side reads the outcome from
        // the returned type field.
        auth.beginSignIn(
                success -> call.resolve(GoogleResolveMarshaller.fromSignInSuccess(success)),
                failure -> call.resolve(GoogleResolveMarshaller.fromSignInFailure(failure))
        );
    }

    public GoogleAuth getImplementation() {
        return auth;
    }
}

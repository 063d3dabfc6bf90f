package com.elnefen.capacitor.plugins.auth.fb;

import android.util.Log;

import com.elnefen.capacitor.LoggingTags;
import com.elnefen.capacitor.R;
import com.elnefen.capacitor.plugins.auth.AuthListenerQueue;
import com.facebook.login.FacebookLogin;
import com.getcapacitor.JSObject;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;

@CapacitorPlugin(
    name = "ElneFenFacebookAuth"
)
public class FacebookAuthPlugin extends Plugin {
    private FacebookLogin login;
    private final AuthListenerQueue<String, JSObject> notifier = new AuthListenerQueue<>();

    /**
     * Created once here because the login registers an activity-result launcher, which is allowed
     * only before the activity starts.
     */
    @Override
    public void load() {
        login = new FacebookLogin(getActivity(), getActivity().getString(R.string.facebook_app_id), new FacebookLogin.Callback() {
            @Override
            public void onSuccess(String accessToken) {
                notifier.notifySuccess(accessToken);
            }

            @Override
            public void onCancel() {
                notifier.notifyFailure(toFailure("cancelled", "User cancelled the login"));
            }

            @Override
            public void onError(String message) {
                notifier.notifyFailure(toFailure("failure", message));
            }
        });
    }

    /**
     * Like Google's flow, it always resolves; the JS side reads the "type" field. A call made while
     * a login is open waits for that login's outcome.
     */
    @PluginMethod
    public void startSignInFlow(PluginCall call) {
        Log.d(LoggingTags.FACEBOOK_AUTH, "Received plugin call for sign in");
        if (notifier.addListener(token -> call.resolve(new JSObject().put("type", "success").put("token", token)), call::resolve)) {
            return;
        }
        login.logIn();
    }

    private static JSObject toFailure(String type, String message) {
        return new JSObject().put("type", type).put("message", message);
    }
}

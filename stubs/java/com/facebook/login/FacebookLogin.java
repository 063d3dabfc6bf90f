// Plain stand-in for Facebook Login (a sign-in service; Facebook's SDK is served only as an AAR):
// logIn opens the login activity (ACTION_LOGIN, naming the app id) for a result. RESULT_OK with
// EXTRA_ACCESS_TOKEN is a login, RESULT_OK without it an error, anything else a cancel.
package com.facebook.login;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;

public class FacebookLogin {
    public static final String ACTION_LOGIN = "com.facebook.login.LOGIN";
    public static final String EXTRA_ACCESS_TOKEN = "accessToken";

    public interface Callback {
        void onSuccess(String accessToken);

        void onCancel();

        void onError(String message);
    }

    private final AppCompatActivity activity;
    private final String appId;
    private final ActivityResultLauncher<IntentSenderRequest> launcher;

    /** Registers for the login activity's result, so it must be built before the activity starts. */
    public FacebookLogin(AppCompatActivity activity, String appId, Callback callback) {
        this.activity = activity;
        this.appId = appId;
        this.launcher = activity.registerForActivityResult(new ActivityResultContracts.StartIntentSenderForResult(), result -> {
            if (result.getResultCode() != Activity.RESULT_OK) {
                callback.onCancel();
                return;
            }
            String token = result.getData() == null ? null : result.getData().getStringExtra(EXTRA_ACCESS_TOKEN);
            if (token == null) {
                callback.onError("The login returned no access token");
            } else {
                callback.onSuccess(token);
            }
        });
    }

    public void logIn() {
        Intent login = new Intent(ACTION_LOGIN).putExtra("appId", appId);
        launcher.launch(new IntentSenderRequest.Builder(
                PendingIntent.getActivity(activity, 1, login, PendingIntent.FLAG_IMMUTABLE).getIntentSender()).build());
    }
}

// Stand-in for AndroidX's ActivityResultContracts (served only as an AAR).
package androidx.activity.result.contract;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.IntentSenderRequest;

public final class ActivityResultContracts {
    private ActivityResultContracts() {
    }

    /** Starts the IntentSender for a result. */
    public static final class StartIntentSenderForResult extends ActivityResultContract<IntentSenderRequest, ActivityResult> {
        @Override
        public void launch(Activity activity, int requestCode, IntentSenderRequest input) {
            try {
                activity.startIntentSenderForResult(input.getIntentSender(), requestCode, null, 0, 0, 0);
            } catch (IntentSender.SendIntentException e) {
                // A failed send throws here, where AndroidX instead posts RESULT_CANCELED to the
                // callback.
                throw new IllegalStateException(e);
            }
        }

        @Override
        public ActivityResult parseResult(int resultCode, Intent data, int[] grantResults) {
            return new ActivityResult(resultCode, data);
        }
    }

    /** Asks the user for one permission; the result tells whether it was granted. */
    public static final class RequestPermission extends ActivityResultContract<String, Boolean> {
        @Override
        public void launch(Activity activity, int requestCode, String input) {
            // Always asks, even for a permission already held, where AndroidX answers true at once
            // without a request.
            activity.requestPermissions(new String[] {input}, requestCode);
        }

        @Override
        public Boolean parseResult(int resultCode, Intent data, int[] grantResults) {
            return grantResults != null && grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        }
    }
}

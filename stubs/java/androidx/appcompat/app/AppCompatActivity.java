// Stand-in for AndroidX's AppCompatActivity (served only as an AAR): a plain Activity with
// registerForActivityResult. A launch starts the contract's request under its own request code;
// the answer comes back through onActivityResult / onRequestPermissionsResult to the callback.
package androidx.appcompat.app;

import android.app.Activity;
import android.content.Intent;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;

import java.util.HashMap;
import java.util.Map;

public class AppCompatActivity extends Activity {
    private final Map<Integer, Answer> answers = new HashMap<>();

    private interface Answer {
        void deliver(int resultCode, Intent data, int[] grantResults);
    }

    public <I, O> ActivityResultLauncher<I> registerForActivityResult(ActivityResultContract<I, O> contract,
                                                                     ActivityResultCallback<O> callback) {
        // Registration works at any time here, with codes 1, 2, 3 in order, where AndroidX throws
        // once the activity is started and picks random codes.
        int requestCode = answers.size() + 1;
        answers.put(requestCode, (resultCode, data, grantResults) ->
                callback.onActivityResult(contract.parseResult(resultCode, data, grantResults)));
        return input -> contract.launch(this, requestCode, input);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        deliver(requestCode, resultCode, data, null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        deliver(requestCode, RESULT_OK, null, grantResults);
    }

    private void deliver(int requestCode, int resultCode, Intent data, int[] grantResults) {
        Answer answer = answers.get(requestCode);
        if (answer != null) {
            answer.deliver(resultCode, data, grantResults);
        }
    }
}

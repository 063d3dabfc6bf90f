// Stand-in for AndroidX's ActivityResultContract (served only as an AAR): how a request starts, and
// how its answer becomes the result.
package androidx.activity.result.contract;

import android.app.Activity;
import android.content.Intent;

public abstract class ActivityResultContract<I, O> {
    public abstract void launch(Activity activity, int requestCode, I input);

    /** grantResults is set for a permission answer, data for an activity's result. */
    public abstract O parseResult(int resultCode, Intent data, int[] grantResults);
}

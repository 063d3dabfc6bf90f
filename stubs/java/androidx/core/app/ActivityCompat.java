// Stand-in for AndroidX's ActivityCompat (served only as an AAR).
package androidx.core.app;

import android.content.Context;

public class ActivityCompat {
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}

// Stand-in for AndroidX's IntentSenderRequest (served only as an AAR).
package androidx.activity.result;

import android.content.IntentSender;

/**
 * Unlike AndroidX's, this carries no fill-in Intent or flags, and its Builder has no setters.
 */
public final class IntentSenderRequest {
    private final IntentSender intentSender;

    private IntentSenderRequest(IntentSender intentSender) {
        this.intentSender = intentSender;
    }

    public IntentSender getIntentSender() {
        return intentSender;
    }

    public static final class Builder {
        private final IntentSender intentSender;

        public Builder(IntentSender intentSender) {
            this.intentSender = intentSender;
        }

        public IntentSenderRequest build() {
            return new IntentSenderRequest(intentSender);
        }
    }
}

/*
 * Broadcast receiver that takes the supported-language list out of the broadcast's result extras
 * and hands it to its single listener.
 */
package com.elnefen.capacitor.plugins.speech.stt;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;

import java.util.ArrayList;
import java.util.List;

public class GetSupportedLanguagesReceiver extends BroadcastReceiver {

    private SupportedLanguagesListener listener;

    public GetSupportedLanguagesReceiver(SupportedLanguagesListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // getResultExtras(true) creates an empty bundle when none was set, so results is never
        // null here; when the key is absent, the listener gets an empty list.
        Bundle results = getResultExtras(true);
        if (results.containsKey(RecognizerIntent.EXTRA_SUPPORTED_LANGUAGES)) {
            ArrayList<String> languages = results.getStringArrayList(RecognizerIntent.EXTRA_SUPPORTED_LANGUAGES);
            this.listener.onReceive(languages);
        } else {
            this.listener.onReceive(new ArrayList<>());
        }
    }

    public interface SupportedLanguagesListener {
        void onReceive(List<String> languages);
    }

}

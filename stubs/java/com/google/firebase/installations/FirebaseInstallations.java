// Small working replacement for Firebase Installations (served only as an AAR, and its server can't
// be had): the installation id is made once and kept in the app's SharedPreferences.
package com.google.firebase.installations;

import android.app.Application;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;

import java.util.UUID;

public class FirebaseInstallations {
    private static final String KEY_ID = "installationId";
    private static final FirebaseInstallations INSTANCE = new FirebaseInstallations();

    public static FirebaseInstallations getInstance() {
        return INSTANCE;
    }

    public synchronized Task<String> getId() {
        SharedPreferences preferences = currentApplication()
                .getSharedPreferences("firebase_installations", Application.MODE_PRIVATE);
        String id = preferences.getString(KEY_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            preferences.edit().putString(KEY_ID, id).commit();
        }
        return Task.forResult(id);
    }

    /** Firebase finds the app through its own start-up; here through the running ActivityThread. */
    private static Application currentApplication() {
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}

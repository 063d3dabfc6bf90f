/*
 * Capacitor plugin "ElneFenNative" that answers build, environment, device-id and migration
 * queries from the web layer. Build info comes from the package manager, and the backend type is
 * handed to the hosting ElneFenActivity. The device id arrives asynchronously from Firebase
 * Installations, while the migration and platform-prefs calls resolve at once with fixed answers.
 * Each path ends its call with one resolve or reject.
 */
package com.elnefen.capacitor.plugins.smnative;

import android.content.pm.PackageInfo;

import androidx.core.content.pm.PackageInfoCompat;

import com.getcapacitor.JSObject;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;
import com.google.firebase.installations.FirebaseInstallations;
import com.elnefen.capacitor.ElneFenActivity;

@CapacitorPlugin(name = "ElneFenNative")
public class ElneFenNativePlugin extends Plugin {

    @PluginMethod
    public void getBuildInfo(PluginCall call) {
        try {
            PackageInfo pInfo = getActivity()
                .getApplicationContext().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);

            // versionTag is the version name with "-android" appended, so "2.4.1" becomes
            // "2.4.1-android"; the long version code is cast to int, which drops its upper 32
            // bits.
            call.resolve(new JSObject()
                            .put("versionTag", String.format("%s-android", pInfo.versionName))
                            .put("versionCode", (int) PackageInfoCompat.getLongVersionCode(pInfo)));

        } catch (Exception e) {
            // Any exception, such as the package name not being found, rejects with a fixed
            // message and no cause attached.
            call.reject("ASSERTION ERROR");
        }
    }

    @PluginMethod
    public void setEnvironment(PluginCall call) {

        String backendType = call.getString("backendType");
        // Rejects before touching the activity, so a missing backendType never reaches
        // setBackendType.
        if (backendType == null) {
            call.reject("Missing backendType parameter");
            return;
        }

        ElneFenActivity
            .fromPlugin(this)
            .setBackendType(backendType);

        call.resolve();
    }

    @PluginMethod
    public void migrate(PluginCall call) {
        call.resolve();
    }

    @PluginMethod
    public void getDeviceIdentification(PluginCall call) {


        // The call is completed later, in the task's completion listener: a failed task rejects,
        // and a successful one resolves with the id under "deviceId".
        FirebaseInstallations
            .getInstance()
            .getId()
            .addOnCompleteListener(idTask -> {
                    if (!idTask.isSuccessful()) {
                        call.reject("Failed to get the installation id");
                        return;
                    }
                    call.resolve(ElneFenNativeMarshaller.fromDeviceId(
                        idTask.getResult()
                    ));
            });
    }

    @PluginMethod
    public void isMigrationNeeded(PluginCall call) {

        // If migration is needed, which it will never be on Android
        call.resolve(ElneFenNativeMarshaller.fromIsMigrationNeeded(
                false
        ));
    }

    @PluginMethod
    public void getPlatformPrefs(PluginCall call) {

        // currently not implemented
        call.resolve(new JSObject());
    }
}

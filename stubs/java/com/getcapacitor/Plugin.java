// Stand-in for Capacitor's com.getcapacitor.Plugin: the base of each plugin, handed its bridge and
// activity by the Bridge, with events and permission requests going through that bridge.
package com.getcapacitor;

import android.content.pm.PackageManager;

import androidx.appcompat.app.AppCompatActivity;

import com.getcapacitor.annotation.CapacitorPlugin;
import com.getcapacitor.annotation.Permission;

public class Plugin {
    protected Bridge bridge;

    void setBridge(Bridge bridge) {
        this.bridge = bridge;
    }

    public AppCompatActivity getActivity() {
        return bridge.getActivity();
    }

    public void load() {
    }

    protected void handleOnDestroy() {
    }

    protected void notifyListeners(String eventName, JSObject data) {
        bridge.triggerListeners(getClass().getAnnotation(CapacitorPlugin.class).name(), eventName, data);
    }

    public PermissionState getPermissionState(String alias) {
        for (String permission : permissionStrings(alias)) {
            if (getActivity().checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return PermissionState.PROMPT;
            }
        }
        return PermissionState.GRANTED;
    }

    /** Asks the user for the alias's permissions; the answer runs callbackMethod with the call. */
    public void requestPermissionForAlias(String alias, PluginCall call, String callbackMethod) {
        bridge.requestPermissions(this, permissionStrings(alias), call, callbackMethod);
    }

    private String[] permissionStrings(String alias) {
        for (Permission permission : getClass().getAnnotation(CapacitorPlugin.class).permissions()) {
            if (permission.alias().equals(alias)) {
                return permission.strings();
            }
        }
        throw new IllegalArgumentException("Unknown permission alias " + alias);
    }
}

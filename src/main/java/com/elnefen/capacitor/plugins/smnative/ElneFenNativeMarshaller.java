/*
 * Wraps native values in single-key JSObjects for the bridge: the device id goes under "deviceId"
 * and the migration flag under "value".
 */
package com.elnefen.capacitor.plugins.smnative;

import com.getcapacitor.JSObject;

public class ElneFenNativeMarshaller {

    public static JSObject fromDeviceId(String deviceId) {
        return new JSObject().put(
            "deviceId",
            deviceId
        );
    }

    public static JSObject fromIsMigrationNeeded(boolean isMigrationNeeded) {
        return new JSObject().put(
            "value",
            isMigrationNeeded
        );
    }
}

package com.elnefen.capacitor.core.utility.capacitor;

import android.content.Context;

import com.getcapacitor.JSObject;
import com.getcapacitor.PluginCall;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Converts between Capacitor call values and Java ones. Absent values give null, never an
 * exception.
 */
public class CapacitorCallMarshaller {

    /**
     * The file's absolute path, which the web layer can hand back to other calls as it is.
     */
    public static String toStandardPath(File file) {
        return file.getAbsolutePath();
    }

    /**
     * Resolves {directory, path}: "DATA" is the app's files directory, "CACHE" its cache
     * directory. Any other directory, or a missing path, gives null.
     */
    public static File fromDestinationObject(Context context, JSObject destination) {
        String directory = destination.getString("directory");
        String path = destination.getString("path");
        if (directory == null || path == null) {
            return null;
        }
        switch (directory) {
            case "DATA":
                return new File(context.getFilesDir(), path);
            case "CACHE":
                return new File(context.getCacheDir(), path);
            default:
                return null;
        }
    }

    /**
     * Every value of the object as a string; null gives an empty map.
     */
    public static Map<String, String> fromDictObject(JSObject object) {
        Map<String, String> map = new HashMap<>();
        if (object == null) {
            return map;
        }
        for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
            String key = keys.next();
            map.put(key, String.valueOf(object.opt(key)));
        }
        return map;
    }

    public static Short getShort(PluginCall call, String key) {
        Integer value = call.getInt(key);
        return value == null ? null : value.shortValue();
    }

    public static Short getShort(JSObject object, String key) {
        Integer value = object.getInteger(key);
        return value == null ? null : value.shortValue();
    }

    public static Float getFloat(JSObject object, String key) {
        Object value = object.opt(key);
        return value instanceof Number ? ((Number) value).floatValue() : null;
    }
}

// Stand-in for Capacitor's com.getcapacitor.Bridge: holds the WebView and one instance of each
// registered plugin, runs a plugin method by name for the web layer, and sends plugin events to its
// listeners.
package com.getcapacitor;

import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.getcapacitor.annotation.CapacitorPlugin;
import com.getcapacitor.annotation.PermissionCallback;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.LinkedHashMap;

public class Bridge {

    /** Gets the events that plugins send to the web layer. */
    public interface EventListener {
        void onEvent(String pluginName, String eventName, JSObject data);
    }

    private static final int PERMISSION_REQUEST_CODE = 9000;

    private final AppCompatActivity activity;
    private final WebView webView;
    private final Map<String, Plugin> plugins = new LinkedHashMap<>();
    private final List<EventListener> listeners = new CopyOnWriteArrayList<>();
    private final Map<Integer, Runnable> permissionCallbacks = new ConcurrentHashMap<>();
    private int nextPermissionRequest = PERMISSION_REQUEST_CODE;

    Bridge(AppCompatActivity activity, WebView webView, List<Class<? extends Plugin>> pluginClasses) {
        this.activity = activity;
        this.webView = webView;
        for (Class<? extends Plugin> pluginClass : pluginClasses) {
            try {
                Plugin plugin = pluginClass.getDeclaredConstructor().newInstance();
                plugin.setBridge(this);
                plugins.put(pluginClass.getAnnotation(CapacitorPlugin.class).name(), plugin);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot create plugin " + pluginClass, e);
            }
        }
        plugins.values().forEach(Plugin::load);
    }

    public WebView getWebView() {
        return webView;
    }

    public AppCompatActivity getActivity() {
        return activity;
    }

    public Plugin getPlugin(String pluginName) {
        return plugins.get(pluginName);
    }

    public void addEventListener(EventListener listener) {
        listeners.add(listener);
    }

    /** Runs the plugin's @PluginMethod of that name; an unknown plugin or method rejects the call. */
    public void callPluginMethod(String pluginName, String methodName, JSObject options, PluginCall.Callback callback) {
        // The method runs at once on the caller's thread, whereas Capacitor's Bridge hands each
        // plugin call to its own background handler thread.
        PluginCall call = new PluginCall(options, callback);
        Plugin plugin = plugins.get(pluginName);
        Method method = plugin == null ? null : findMethod(plugin, methodName, PluginMethod.class);
        if (method == null) {
            call.reject("\"" + pluginName + "." + methodName + "()\" is not implemented on android");
            return;
        }
        invoke(plugin, method, call);
    }

    void triggerListeners(String pluginName, String eventName, JSObject data) {
        for (EventListener listener : listeners) {
            listener.onEvent(pluginName, eventName, data);
        }
    }

    synchronized void requestPermissions(Plugin plugin, String[] permissions, PluginCall call, String callbackMethod) {
        Method method = findMethod(plugin, callbackMethod, PermissionCallback.class);
        int requestCode = nextPermissionRequest++;
        permissionCallbacks.put(requestCode, () -> invoke(plugin, method, call));
        activity.requestPermissions(permissions, requestCode);
    }

    /** The activity's permission answer; runs the saved callback of that request. */
    void onRequestPermissionsResult(int requestCode) {
        Runnable callback = permissionCallbacks.remove(requestCode);
        if (callback != null) {
            callback.run();
        }
    }

    void destroy() {
        plugins.values().forEach(Plugin::handleOnDestroy);
    }

    private static Method findMethod(Plugin plugin, String name, Class<? extends java.lang.annotation.Annotation> marker) {
        for (Method method : plugin.getClass().getMethods()) {
            if (method.getName().equals(name) && method.isAnnotationPresent(marker)) {
                return method;
            }
        }
        return null;
    }

    /**
     * The plugin's exception reaches the web layer only as the text of its cause, passed to
     * reject.
     */
    private static void invoke(Plugin plugin, Method method, PluginCall call) {
        try {
            method.invoke(plugin, call);
        } catch (InvocationTargetException e) {
            call.reject(String.valueOf(e.getCause()));
        } catch (IllegalAccessException e) {
            call.reject(e.toString());
        }
    }
}

// Stand-in for the running React Native instance (the host's part; no JavaScript runs).
//
// How callers use it (tests, the start runner):
//   ReactInstance rn = ((ReactActivity) activity).getReactInstance();   // a started MainActivity
//   ReactInstance rn = new ReactInstance(application, packages);        // or directly
//   rn.onHostResume(activity);                       // what the host activity's onResume does
//   PromiseImpl p = rn.call("EncryptManager", "encryptHostAuth", "text");
//       JS module name (getName()) and @ReactMethod name, any visibility; arguments as JavaScript
//       passes them: String, Number (any type, converted), Boolean, Map -> ReadableMap,
//       List/array -> ReadableArray; the trailing Promise is added, recorded and returned (null if
//       the method takes none). Runs on the caller's thread; a module's exception is rethrown.
//       p.isResolved() / getValue(), p.isRejected() / getCode() / getMessage(), p.await(ms).
//   rn.getEvents()          // every RCTDeviceEventEmitter.emit / RCTEventEmitter.receiveEvent
//   rn.eventData("EventLanguageChange")   // data of the events of that name, oldest first
//   View v = rn.createView("QRCodeView", 7, props);   // createViewInstance, tag 7, @ReactProp setters
//   rn.getRegistrationName(7, "scanResultCallBack")   // -> "onScanResultCallBack"
//   rn.onHostPause(); rn.onHostDestroy(); rn.onActivityResult(activity, req, res, data);
package com.facebook.react;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.JavaScriptEvents;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ReactInstance implements ReactHost {
    private final ReactApplicationContext context;
    private final Map<String, NativeModule> modules = new LinkedHashMap<>();
    private final Map<String, ViewManager> viewManagers = new LinkedHashMap<>();
    private final Map<Integer, ViewManager> viewManagerOfView = new HashMap<>();
    private ViewGroup rootView;
    private String mainComponentName;
    private Bundle launchOptions;

    /** Creates every native module and view manager of the packages; names must be unique. */
    public ReactInstance(Context context, List<ReactPackage> packages) {
        this.context = new ReactApplicationContext(context);
        for (ReactPackage reactPackage : packages) {
            for (NativeModule module : reactPackage.createNativeModules(this.context)) {
                if (modules.put(module.getName(), module) != null) {
                    throw new IllegalStateException("Two native modules are named " + module.getName());
                }
            }
            for (ViewManager viewManager : reactPackage.createViewManagers(this.context)) {
                if (viewManagers.put(viewManager.getName(), viewManager) != null) {
                    throw new IllegalStateException("Two view managers are named " + viewManager.getName());
                }
            }
        }
    }

    /** By JS name, in creation order. */
    public Map<String, NativeModule> getModules() {
        return Collections.unmodifiableMap(modules);
    }

    public Map<String, ViewManager> getViewManagers() {
        return Collections.unmodifiableMap(viewManagers);
    }

    /** Runs the JavaScript application: here it records what would be run, in the given root view. */
    public void runApplication(String mainComponentName, Bundle launchOptions, ViewGroup rootView) {
        this.mainComponentName = mainComponentName;
        this.launchOptions = launchOptions;
        this.rootView = rootView;
    }

    public String getMainComponentName() {
        return mainComponentName;
    }

    public Bundle getLaunchOptions() {
        return launchOptions;
    }

    /** Calls a module's @ReactMethod as JavaScript does (see the top of this file). */
    public PromiseImpl call(String moduleName, String methodName, Object... args) {
        NativeModule module = modules.get(moduleName);
        if (module == null) {
            throw new IllegalArgumentException("No native module named " + moduleName);
        }
        Method method = findReactMethod(module.getClass(), methodName);
        if (method == null) {
            throw new IllegalArgumentException(moduleName + " has no @ReactMethod " + methodName);
        }
        Class<?>[] types = method.getParameterTypes();
        boolean takesPromise = types.length > 0 && types[types.length - 1] == Promise.class;
        int jsCount = takesPromise ? types.length - 1 : types.length;
        if (args.length != jsCount) {
            throw new IllegalArgumentException(moduleName + "." + methodName + " got " + args.length
                    + " arguments, expected " + jsCount);
        }
        Object[] values = new Object[types.length];
        for (int i = 0; i < jsCount; i++) {
            values[i] = Arguments.fromJava(args[i], types[i]);
        }
        PromiseImpl promise = takesPromise ? new PromiseImpl() : null;
        if (takesPromise) {
            values[jsCount] = promise;
        }
        invoke(method, module, values);
        return promise;
    }

    /** Shows a native component: creates its view with the tag and sets its props as React Native does. */
    public View createView(String viewManagerName, int tag, Map<String, ?> props) {
        ViewManager viewManager = viewManagers.get(viewManagerName);
        if (viewManager == null) {
            throw new IllegalArgumentException("No view manager named " + viewManagerName);
        }
        Activity activity = context.getCurrentActivity();
        ThemedReactContext themed = new ThemedReactContext(context, activity != null ? activity : context);
        View view = viewManager.createView(tag, themed);
        viewManagerOfView.put(tag, viewManager);
        viewManager.updateProperties(view, props);
        if (rootView != null) {
            rootView.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return view;
    }

    /** The JavaScript prop a view event arrives as, from its manager's exported event types. */
    public String getRegistrationName(int tag, String eventName) {
        Map<String, Object> types = viewManagerOfView.get(tag).getExportedCustomDirectEventTypeConstants();
        Object type = types == null ? null : types.get(eventName);
        return type == null ? null : (String) ((Map<?, ?>) type).get("registrationName");
    }

    public List<JavaScriptEvents.Event> getEvents() {
        return context.getJavaScriptEvents().getEvents();
    }

    public List<Object> eventData(String eventName) {
        return context.getJavaScriptEvents().dataOf(eventName);
    }

    public void onHostResume(Activity activity) {
        context.onHostResume(activity);
    }

    public void onHostPause() {
        context.onHostPause();
    }

    public void onHostDestroy() {
        context.onHostDestroy();
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        context.onActivityResult(activity, requestCode, resultCode, data);
    }

    public void onNewIntent(Intent intent) {
        context.onNewIntent(intent);
    }

    private static Method findReactMethod(Class<?> type, String name) {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.getName().equals(name) && m.isAnnotationPresent(ReactMethod.class)) {
                    m.setAccessible(true);
                    return m;
                }
            }
        }
        return null;
    }

    private static void invoke(Method method, Object target, Object[] values) {
        try {
            method.invoke(target, values);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            } else if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new RuntimeException(cause);
        }
    }
}

// Stand-in for React Native's com.facebook.react.uimanager.ViewManager (the members this app calls,
// and createView/updateProperties, which ReactInstance uses to show a component as React Native does).
package com.facebook.react.uimanager;

import android.view.View;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

public abstract class ViewManager<T extends View> {

    /** The native component's name in JavaScript. */
    public abstract String getName();

    protected abstract T createViewInstance(ThemedReactContext reactContext);

    /** Creates the view, then gives it its React tag as its id. */
    public T createView(int reactTag, ThemedReactContext reactContext) {
        T view = createViewInstance(reactContext);
        view.setId(reactTag);
        return view;
    }

    /**
     * Calls the @ReactProp setter of each prop with the value converted as JavaScript hands it over
     * (null gives false or 0 to a primitive), then onAfterUpdateTransaction. Props without a setter
     * are ignored.
     */
    public void updateProperties(T view, Map<String, ?> props) {
        for (Map.Entry<String, ?> prop : props.entrySet()) {
            Method setter = findSetter(prop.getKey());
            if (setter == null) {
                continue;
            }
            try {
                setter.invoke(this, view, Arguments.fromJava(prop.getValue(), setter.getParameterTypes()[1]));
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            } catch (InvocationTargetException e) {
                throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause()
                        : new RuntimeException(e.getCause());
            }
        }
        onAfterUpdateTransaction(view);
    }

    public void onDropViewInstance(T view) {
    }

    protected void onAfterUpdateTransaction(T view) {
    }

    /** Native event name to {"registrationName": JavaScript prop}; null when the view sends none. */
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        return null;
    }

    private Method findSetter(String name) {
        for (Class<?> c = getClass(); c != null; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                ReactProp prop = m.getAnnotation(ReactProp.class);
                if (prop != null && prop.name().equals(name) && m.getParameterTypes().length == 2) {
                    m.setAccessible(true);
                    return m;
                }
            }
        }
        return null;
    }
}

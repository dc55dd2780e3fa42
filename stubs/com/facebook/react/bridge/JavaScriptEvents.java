// Stand-in for the JavaScript side of React Native's event emitters: what native code sends to
// JavaScript through RCTDeviceEventEmitter.emit and RCTEventEmitter.receiveEvent is recorded here.
package com.facebook.react.bridge;

import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.uimanager.events.RCTEventEmitter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** ReactContext.getJSModule hands this out; ReactInstance.getEvents() reads what it got. */
public class JavaScriptEvents implements DeviceEventManagerModule.RCTDeviceEventEmitter, RCTEventEmitter {

    /** One event as JavaScript receives it. */
    public static class Event {
        /** "RCTDeviceEventEmitter" (module events) or "RCTEventEmitter" (view events). */
        public final String emitter;
        /** The view's tag for view events, -1 for module events. */
        public final int viewTag;
        public final String name;
        /** What native code sent: a String, a WritableMap, ... */
        public final Object data;

        Event(String emitter, int viewTag, String name, Object data) {
            this.emitter = emitter;
            this.viewTag = viewTag;
            this.name = name;
            this.data = data;
        }

        @Override
        public String toString() {
            return emitter + (viewTag >= 0 ? "[" + viewTag + "]" : "") + " " + name + " " + data;
        }
    }

    private final List<Event> events = new CopyOnWriteArrayList<>();

    @Override
    public void emit(String eventName, Object data) {
        events.add(new Event("RCTDeviceEventEmitter", -1, eventName, data));
    }

    @Override
    public void receiveEvent(int targetTag, String eventName, WritableMap event) {
        events.add(new Event("RCTEventEmitter", targetTag, eventName, event));
    }

    public List<Event> getEvents() {
        return Collections.unmodifiableList(events);
    }

    /** The data of every event with this name, oldest first. */
    public List<Object> dataOf(String eventName) {
        List<Object> result = new ArrayList<>();
        for (Event e : events) {
            if (e.name.equals(eventName)) {
                result.add(e.data);
            }
        }
        return result;
    }
}

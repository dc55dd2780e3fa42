// Stand-in for React Native's com.facebook.react.uimanager.events.RCTEventEmitter (JavaScriptEvents
// records what is sent).
package com.facebook.react.uimanager.events;

import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.WritableMap;

/** Sends an event of the view with the given tag to its JavaScript component. */
public interface RCTEventEmitter extends JavaScriptModule {
    void receiveEvent(int targetTag, String eventName, WritableMap event);
}

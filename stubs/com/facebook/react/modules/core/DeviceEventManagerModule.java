// Stand-in for React Native's com.facebook.react.modules.core.DeviceEventManagerModule (its
// RCTDeviceEventEmitter only; JavaScriptEvents records what is emitted).
package com.facebook.react.modules.core;

import com.facebook.react.bridge.JavaScriptModule;

public class DeviceEventManagerModule {

    /** JavaScript's DeviceEventEmitter: native modules send named events through it. */
    public interface RCTDeviceEventEmitter extends JavaScriptModule {
        void emit(String eventName, Object data);
    }
}

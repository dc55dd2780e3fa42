// Stand-in for React Native's com.facebook.react.bridge.Promise (the members this app calls).
package com.facebook.react.bridge;

/** The JavaScript promise a @ReactMethod settles; PromiseImpl keeps the outcome. */
public interface Promise {
    void resolve(Object value);

    void reject(String message);

    void reject(String code, String message);

    void reject(String code, String message, Throwable throwable);

    void reject(Throwable throwable);
}

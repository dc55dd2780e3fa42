// Stand-in for React Native's bridge promise: keeps what a @ReactMethod resolved or rejected it with.
package com.facebook.react.bridge;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Like a JavaScript promise, only the first settlement counts; getSettleCount() tells how often a
 * module tried to settle it (React Native allows one).
 */
public class PromiseImpl implements Promise {
    private final CountDownLatch settled = new CountDownLatch(1);
    private volatile int settleCount;
    private volatile boolean resolved;
    private volatile Object value;
    private volatile String code;
    private volatile String message;

    @Override
    public void resolve(Object value) {
        settle(true, value, null, null);
    }

    @Override
    public void reject(String message) {
        settle(false, null, null, message);
    }

    @Override
    public void reject(String code, String message) {
        settle(false, null, code, message);
    }

    @Override
    public void reject(String code, String message, Throwable throwable) {
        settle(false, null, code, message);
    }

    @Override
    public void reject(Throwable throwable) {
        settle(false, null, null, throwable.getMessage());
    }

    private synchronized void settle(boolean ok, Object value, String code, String message) {
        if (settleCount++ > 0) {
            return;
        }
        this.resolved = ok;
        this.value = value;
        this.code = code;
        this.message = message;
        settled.countDown();
    }

    /** Waits for the module to settle the promise from another thread. */
    public boolean await(long millis) throws InterruptedException {
        return settled.await(millis, TimeUnit.MILLISECONDS);
    }

    public boolean isSettled() {
        return settleCount > 0;
    }

    public boolean isResolved() {
        return isSettled() && resolved;
    }

    public boolean isRejected() {
        return isSettled() && !resolved;
    }

    public int getSettleCount() {
        return settleCount;
    }

    public Object getValue() {
        return value;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        if (!isSettled()) {
            return "Promise(pending)";
        }
        return resolved ? "Promise(resolved " + value + ")" : "Promise(rejected " + code + ": " + message + ")";
    }
}

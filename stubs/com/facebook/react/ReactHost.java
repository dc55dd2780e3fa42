// Stand-in for React Native's com.facebook.react.ReactHost: here the type of the running instance.
package com.facebook.react;

public interface ReactHost {
}

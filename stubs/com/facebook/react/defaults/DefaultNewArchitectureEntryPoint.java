// Stand-in for React Native's com.facebook.react.defaults.DefaultNewArchitectureEntryPoint.
package com.facebook.react.defaults;

public class DefaultNewArchitectureEntryPoint {
    /** The stand-in has no Fabric renderer: it runs the old architecture only. */
    public static final boolean fabricEnabled = false;
}

// Stand-in for React Native's com.facebook.react.defaults.DefaultReactNativeHost (Kotlin, as the app
// overrides its flags as Kotlin properties).
package com.facebook.react.defaults

import android.app.Application
import com.facebook.react.ReactNativeHost

/** The stand-in runs the old architecture and no JavaScript engine, whatever the flags say. */
abstract class DefaultReactNativeHost protected constructor(application: Application) :
    ReactNativeHost(application) {

    protected open val isNewArchEnabled: Boolean
        get() = false

    protected open val isHermesEnabled: Boolean
        get() = true
}

// Stand-in for React Native's com.facebook.react.ReactApplication (Kotlin, as the app overrides its
// members as Kotlin properties).
package com.facebook.react

/** The application hosting React Native; ReactActivityDelegate takes the host from here. */
interface ReactApplication {
    val reactNativeHost: ReactNativeHost

    val reactHost: ReactHost?
        get() = null
}

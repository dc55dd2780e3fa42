// Stand-in for the PackageList that React Native's autolinking generates: this app autolinks no
// library, so the list is empty and the app adds its own packages to it.
package com.facebook.react;

import java.util.ArrayList;

public class PackageList {
    public PackageList(ReactNativeHost reactNativeHost) {
    }

    /** A new, mutable list on each call. */
    public ArrayList<ReactPackage> getPackages() {
        return new ArrayList<>();
    }
}

// Stand-in for Permission of the RxPermissions library for RxJava 1 (com.tbruyelle.rxpermissions),
// which no registry here serves. Written from the callers in this project.
package com.tbruyelle.rxpermissions;

/**
 * The answer for one permission.
 */
public class Permission {
    public final String name;
    public final boolean granted;

    public Permission(String name, boolean granted) {
        this.name = name;
        this.granted = granted;
    }

    @Override
    public String toString() {
        return "Permission{name='" + name + "', granted=" + granted + "}";
    }
}

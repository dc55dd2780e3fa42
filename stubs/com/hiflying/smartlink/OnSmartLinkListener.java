/*
 * Stand-in for the hiflying smartlink SDK's OnSmartLinkListener (not served by any registry):
 * the callbacks SmartConfigHelper implements.
 */
package com.hiflying.smartlink;

public interface OnSmartLinkListener {
    void onLinked(SmartLinkedModule module);

    void onCompleted();

    void onTimeOut();
}

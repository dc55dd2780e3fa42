// Stand-in for the vivo push SDK (com.vivo.push.IPushActionListener): the result state of a push
// switch action; 0 is success.
package com.vivo.push;

public interface IPushActionListener {
    void onStateChanged(int state);
}

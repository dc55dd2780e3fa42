// Stand-in for the vivo push SDK (com.vivo.push.ups.UPSRegisterCallback): receives a token result.
package com.vivo.push.ups;

public interface UPSRegisterCallback {
    void onResult(TokenResult tokenResult);
}

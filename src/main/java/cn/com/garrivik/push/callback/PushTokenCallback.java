/*
 * Receives the outcome of a vendor push token request: the token on success, an error otherwise.
 */
package cn.com.garrivik.push.callback;

import cn.com.garrivik.push.model.ErrorMessage;
import cn.com.garrivik.push.model.PushCachedToken;

public interface PushTokenCallback {
    void success(PushCachedToken info);
    void failed(ErrorMessage reason);
}

/*
 * Receives HttpServer's state changes, and exceptions together with the state then set.
 */
package cn.com.garrivik.wtpserver.http;

import cn.com.garrivik.wtpserver.model.HttpServiceState;

public interface HttpServerListener {
    void onStatusChanged(HttpServiceState status);
    void onException(HttpServiceState status, Exception e);
}

/*
 * Wraps an AndServer web server and turns its lifecycle into HttpServiceState values pushed to one
 * listener. Callers construct it, then must call createServer before start, since start and stop
 * do nothing while no server exists. Every transition goes through serverStateChanged, which
 * records the state before notifying, so getState and the exception callback see the newest value.
 */
package cn.com.garrivik.wtpserver.http;

import android.content.Context;

import cn.com.garrivik.wtpserver.model.HttpServiceState;

import com.yanzhenjie.andserver.AndServer;
import com.yanzhenjie.andserver.Server;

import java.util.concurrent.TimeUnit;

public class HttpServer {
    HttpServiceState state;

    private Server mServer;
    private HttpServerListener listener;

    public HttpServer(HttpServerListener l){
        this.listener = l;
        // The listener hears none at once, before any server exists.
        this.serverStateChanged(HttpServiceState.none);
    }

    public void createServer(Context context, int port, int timeout) {
        // Only the first call builds a server; later calls are ignored, keeping the original port
        // and timeout even if new ones are passed.
        if (mServer == null) {
            mServer = AndServer.webServer(context).port(port).timeout(timeout, TimeUnit.SECONDS).listener(new Server.ServerListener() {
                @Override
                public void onStarted() {
                    serverStateChanged(HttpServiceState.started);
                }

                @Override
                public void onStopped() {
                    serverStateChanged(HttpServiceState.stop);
                }

                @Override
                public void onException(Exception e) {
                    // The state is set to exception before shotException runs, so the listener
                    // receives exception as the state paired with the error.
                    serverStateChanged(HttpServiceState.exception);
                    shotException(e);
                }
            }).build();
            this.serverStateChanged(HttpServiceState.init);
        }
    }

    public void start(){
        if (mServer != null) {
            mServer.startup();
        }
    }

    public void stop(){
        // Shutdown is skipped unless the server reports that it is running.
        if (mServer != null && mServer.isRunning()){
            mServer.shutdown();
        }
    }

    public HttpServiceState getState() {
        return state;
    }

    private void serverStateChanged(HttpServiceState s){
        this.state = s;
        if (this.listener != null){
            this.listener.onStatusChanged(s);
        }
    }

    private void shotException(Exception e) {
        if (this.listener != null){
            this.listener.onException(this.state, e);
        }
    }
}

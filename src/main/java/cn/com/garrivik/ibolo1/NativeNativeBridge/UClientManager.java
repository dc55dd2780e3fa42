/*
 * Exposes one UClient to JavaScript. start creates the client; discovery, connect, keepAlive,
 * diagnose and execAMBCmd each pass their call to it with a listener; stop or host destruction
 * releases it. Sessions cross the bridge as Gson JSON strings, and any call taking a session
 * rejects with "1000001" when parsing yields null. Intermediate progress goes to JS as
 * "UClientEvent" events carrying a serialized UClientMessage, while the final result or error
 * settles the promise. Every call except start and stop uses the uClient field directly, so start
 * has to run first.
 */
package cn.com.garrivik.ibolo1.NativeNativeBridge;

import cn.com.garrivik.uclient.SessionManager;
import cn.com.garrivik.uclient.UClient;
import cn.com.garrivik.uclient.files.FileHelper;
import cn.com.garrivik.uclient.tunnel.WTPSession;
import cn.yw.library.utils.GsonUtil;

import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class UClientManager extends ReactContextBaseJavaModule {

    /**
     * Event name JS listeners subscribe to. Every progress update is emitted under it by
     * sendEventToJs.
     */
    private static final String eventName = "UClientEvent";

    /**
     * Kept so sendEventToJs can reach the JS event emitter.
     */
    private ReactApplicationContext mContext;
    private UClient uClient;
    /**
     * Set when onHostDestroy releases the client. start treats a released client the same as a
     * missing one.
     */
    private boolean uClientReleased;
    /**
     * Session manager of the current client. diagnose stores updated sessions through it.
     */
    private SessionManager sessionManager;


    /**
     * Registered in the constructor; only onHostDestroy does anything.
     */
    private LifecycleEventListener listener = new LifecycleEventListener() {
        @Override
        public void onHostResume() {

        }

        @Override
        public void onHostPause() {

        }

        @Override
        public void onHostDestroy() {
            // Releases the client but leaves the field set, so later calls fail on it until start
            // replaces it.
            if(uClient != null){
                uClient.release();
                uClientReleased = true;
            }
        }
    };

    public UClientManager(ReactApplicationContext reactContext) {
        super(reactContext);
        mContext = reactContext;
        reactContext.addLifecycleEventListener(listener);
    }

    @Override
    public String getName() {
        return "UClientManager";
    }

    /**
     * Repeat calls do nothing while an unreleased client exists. sessionManager is the new client's
     * own, so both work on one session list.
     */
    @ReactMethod
    public void start(){
        if(uClient == null || uClientReleased){
            uClient = new UClient(getReactApplicationContext());
            uClientReleased = false;

            sessionManager = uClient.getSessionManager();
        }
    }

    @ReactMethod
    public void stop(){
        // Clearing the field lets the next start build a new client. uClientReleased needs no
        // reset because start checks for null first.
        if(uClient != null){
            uClient.release();
            uClient = null;
        }
    }

    /**
     * The ssdpST entries are copied as strings into a Java list for the client.
     */
    @ReactMethod
    public void discovery(int timeOut, ReadableArray ssdpST, final Promise promise){
        ArrayList<String> strings = new ArrayList<>();
        for (int i=0; i<ssdpST.size();i++){
            strings.add(ssdpST.getString(i));
        }
        uClient.discovery(timeOut, strings, new UClient.DiscoveryListener() {
            @Override
            public void discovery(float progress, List<WTPSession> sessions) {
                for (WTPSession session:
                     sessions) {
                    // The value returned by getMac is discarded.
                    session.getMac();
                }
                UClientMessage clientMessage = new UClientMessage(sessions, progress, UClientMessage.MSG_TYPE_DISCOVERY);
                // Progress below 1 becomes an event of type 1, and progress of 1 or more resolves
                // the promise. For example, 0.5 is emitted and 1.0 resolves with the sessions list
                // alone, without the UClientMessage wrapper.
                if(progress>=1) {
                    promise.resolve(GsonUtil.toJson(sessions));
                }else {
                    sendEventToJs(GsonUtil.toJson(clientMessage));
                }
            }

            @Override
            public void onError(Exception e) {
                if(e!=null) {
                    // The reject code is the exception's hashCode as text, so it changes with each
                    // exception instance. The message comes from getLocalizedMessage.
                    promise.reject(String.valueOf(e.hashCode()), e.getLocalizedMessage());
                }else {
                    promise.reject("1000001", "unknown error");
                }
            }
        });
    }

    @ReactMethod
    public void connect(int timeout, String WTPSessionJson, final Promise promise){
        final WTPSession session = GsonUtil.fromJson(WTPSessionJson, WTPSession.class);
        if(session == null){
            promise.reject("1000001", "invalid session");
            return;
        }
        uClient.connect(timeout, session, new UClient.ConnectListener() {
            @Override
            public void progress(float progress, WTPSession session) {
                // Each connect step is sent as an event of type 2 carrying the session and
                // progress. Only success or failed settles the promise.
                UClientMessage clientMessage = new UClientMessage(session, progress, UClientMessage.MSG_TYPE_CONNECT);
                sendEventToJs(GsonUtil.toJson(clientMessage));
            }

            @Override
            public void success(WTPSession session) {
                promise.resolve(GsonUtil.toJson(session));
            }

            @Override
            public void failed(WTPSession session, Exception e) {
                if(e!=null) {
                    promise.reject(String.valueOf(e.hashCode()), e.getLocalizedMessage());
                }else {
                    promise.reject("1000001", "unknown error");
                }
            }
        });
    }

    @ReactMethod
    public void keepAlive(int timeout, String WTPSessionJson, final Promise promise){
        WTPSession session = GsonUtil.fromJson(WTPSessionJson, WTPSession.class);
        if(session == null){
            promise.reject("1000001", "invalid session");
            return;
        }
        uClient.keepAlive(timeout, session, new UClient.KeepAliveListener() {
            @Override
            public void progress(float progress, WTPSession session) {
                UClientMessage clientMessage = new UClientMessage(session, progress, UClientMessage.MSG_TYPE_KEEP_ALIVE);
                sendEventToJs(GsonUtil.toJson(clientMessage));
            }

            @Override
            public void success(WTPSession session) {
                promise.resolve(GsonUtil.toJson(session));
            }

            @Override
            public void failed(WTPSession session, Exception e) {
                if(e!=null) {
                    promise.reject(String.valueOf(e.hashCode()), e.getLocalizedMessage());
                }else {
                    promise.reject("1000001", "unknown error");
                }
            }
        });
    }

    @ReactMethod
    public void diagnose(int timeout, String WTPSessionJson, final Promise promise){
        WTPSession session = GsonUtil.fromJson(WTPSessionJson, WTPSession.class);
        if(session == null){
            promise.reject("1000001", "invalid session");
            return;
        }
        uClient.diagnose(timeout, session, new UClient.DiagnoseListener() {
            @Override
            public void progress(float progress, WTPSession session) {
                UClientMessage clientMessage = new UClientMessage(session, progress, UClientMessage.MSG_TYPE_DIAGNOSE);
                sendEventToJs(GsonUtil.toJson(clientMessage));
            }

            @Override
            public void success(WTPSession session) {
                // A session that comes back without diagnoseData gets a "notsupport.txt" file
                // saved under its MAC with colons removed ("AA:BB:CC" becomes "AABBCC"). That file
                // is zipped and the session is stored through sessionManager. Any exception is
                // only printed, so the promise still resolves.
                if(session.diagnoseData == null){
                    try {
                        String macStr = session.getMac().replace(":", "");

                        FileHelper.saveDemoFile(getReactApplicationContext(), macStr, "notsupport.txt");
                        FileHelper.zipDemoFile(getReactApplicationContext(), macStr);

                        sessionManager.updateSession(session);
                    }catch (IOException e){
                        e.printStackTrace();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                promise.resolve(GsonUtil.toJson(session));
            }

            @Override
            public void failed(WTPSession session, Exception e) {
                // Runs the same fallback as success before rejecting, so a failed diagnose without
                // data also leaves a zipped file behind.
                if(session.diagnoseData == null){
                    try {
                        String macStr = session.getMac().replace(":", "");
                        FileHelper.saveDemoFile(getReactApplicationContext(), macStr, "notsupport.txt");
                        FileHelper.zipDemoFile(getReactApplicationContext(), macStr);
                        sessionManager.updateSession(session);
                    }catch (IOException e2){
                        e2.printStackTrace();
                    }catch (Exception e3){
                        e3.printStackTrace();
                    }
                }
                if(e!=null) {
                    promise.reject(String.valueOf(e.hashCode()), e.getLocalizedMessage());
                }else {
                    promise.reject("1000001", "unknown error");
                }
            }
        });
    }

    @ReactMethod
    public void execAMBCmd(int timeout, String WTPSessionJson, String cmd, final Promise promise){
        WTPSession session = GsonUtil.fromJson(WTPSessionJson, WTPSession.class);
        if(session == null){
            promise.reject("1000001", "invalid session");
            return;
        }
        uClient.execCmd(timeout, session, cmd, new UClient.ExecCmdListener() {
            @Override
            public void progress(float progress, WTPSession session) {
                UClientMessage clientMessage = new UClientMessage(session, progress, UClientMessage.MSG_TYPE_EXEC_AMB_CMD);
                sendEventToJs(GsonUtil.toJson(clientMessage));
            }

            @Override
            public void success(WTPSession session) {
                promise.resolve(GsonUtil.toJson(session));
            }

            @Override
            public void failed(WTPSession session, Exception e) {
                if(e!=null) {
                    promise.reject(String.valueOf(e.hashCode()), e.getLocalizedMessage());
                }else {
                    promise.reject("1000001", "unknown error");
                }
            }
        });
    }

    @ReactMethod
    public void getSessions(Promise promise){
        // A null list is replaced with an empty one, so JS receives "[]" rather than "null".
        ArrayList<WTPSession> list = uClient.getSessions();
        if(list == null){
            list = new ArrayList<>();
        }
        promise.resolve(GsonUtil.toJson(list));
    }

    /**
     * Emits the string, a JSON document, through RCTDeviceEventEmitter under eventName.
     */
    public void sendEventToJs(String msg){
        mContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(eventName, msg);
    }

    /**
     * Payload that Gson serializes into each event body. The type field takes one of the constants
     * below, and obj holds a session list or a single session to match.
     */
    public class UClientMessage<T>{
        float progress;
        //Discovery返回List<WTPSession>
        //Connect，KeepAlive，Diagnose，ExecCmd返回WTPSession
        T obj;
        int type; //1 发现 2 连接 3 保活 4 私有诊断 5 发送AMB

        public static final int MSG_TYPE_DISCOVERY = 1;
        public static final int MSG_TYPE_CONNECT = 2;
        public static final int MSG_TYPE_KEEP_ALIVE = 3;
        public static final int MSG_TYPE_DIAGNOSE = 4;
        public static final int MSG_TYPE_EXEC_AMB_CMD = 5;
        public UClientMessage(T obj, float progress, int type){
            this.obj = obj;
            this.progress = progress;
            this.type = type;
        }
    }

}

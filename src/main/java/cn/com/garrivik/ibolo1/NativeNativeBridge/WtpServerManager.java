/*
 * Exposes a local web service, cached device data and an app log file to React Native through
 * promise-based methods. startWtpServer binds WebService and queues start promises until
 * onServiceConnected resolves them all at once; after that, service log messages flow through
 * messageHandle into sendWtpMessage, which emits them to JS as JSON events. The sync methods parse
 * JSON lists into WTPDBManager, and cachedData, cacheDrivers4Ci and getDriverData4Ci read that
 * data back. downloadDrivers reports progress as events and resolves when the download finishes.
 * The app log methods share one open stream: createAppLog opens it, addAppLog appends to it, and
 * closeAppLog closes and copies it.
 */
package cn.com.garrivik.ibolo1.NativeNativeBridge;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import cn.com.garrivik.app.model.manager.UserDataManager;
import cn.com.garrivik.wtpserver.FileManager;
import cn.com.garrivik.wtpserver.WebService;
import cn.com.garrivik.wtpserver.db.WTPDBManager;
import cn.com.garrivik.wtpserver.db.bizmodel.CachedData;
import cn.com.garrivik.wtpserver.db.entity.Ci;
import cn.com.garrivik.wtpserver.db.entity.Driver;
import cn.com.garrivik.wtpserver.db.entity.SafeBox;
import cn.com.garrivik.wtpserver.db.entity.Wtp;
import cn.com.garrivik.wtpserver.http.downloader.FileData;
import cn.com.garrivik.wtpserver.http.downloader.FileDownloader;
import cn.com.garrivik.wtpserver.http.downloader.FileDownloaderListener;
import cn.com.garrivik.wtpserver.util.FileUtils;
import cn.com.garrivik.wtpserver.util.GsonUtils;
import cn.yw.library.utils.GsonUtil;
import cn.yw.library.utils.LogUtil;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WtpServerManager extends ReactContextBaseJavaModule {

    /**
     * Every message reaches JS under this one event name, so JS listeners must subscribe to it and
     * then tell messages apart by the type field in the payload.
     */
    private static String WTPMessageEvent = "WTPMessageEvent";

    /**
     * Envelope that sendWtpMessage turns into JSON. The type field tells JS what data holds:
     * DownloadDriver carries a FileData progress or failure report, and AILog carries the obj of a
     * service log message.
     */
    public static class WtpMessage<T> {
        public static String DownloadDriver = "download_driver";
        public static String AILog = "AI_MAIN_LOG";
        String type;
        T data;

        public WtpMessage(T data, String type) {
            this.data = data;
            this.type = type;
        }
    }

    /**
     * Set in onServiceConnected and cleared on disconnect or stop.
     */
    private WebService mService;
    /**
     * True only between onServiceConnected and disconnect or stop. startWtpServer and
     * stopWtpServer use it to decide whether any work is needed.
     */
    private boolean mBound;
    /**
     * Created fresh for each bind in startWtpServer, and handed to WebService only once the
     * connection is up.
     */
    private Handler messageHandle;
    /**
     * The open app log stream, or null when no log is open. addAppLog treats null as "not
     * logging".
     */
    private FileOutputStream appLogFos;

    /**
     * The same instance is passed to startWebServer and stopWebServer, so unbinding matches the
     * earlier bind.
     */
    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast requires the bound service to return a WebService.WebServiceBinder.
            WebService.WebServiceBinder binder = (WebService.WebServiceBinder) service;
            mService = binder.getService();
            // The pending start promises are resolved once and then cleared, so a later reconnect
            // does not resolve them again.
            synchronized (WtpServerManager.this) {
                for (Promise promise : startServicePromises) {
                    promise.resolve("");
                }
                startServicePromises.clear();
                mBound = true;
            }
            // The handler is installed after the promises are resolved, so log events start once
            // JS has been told the server is up.
            WebService.setMessageHandle(messageHandle);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Resets state so the next startWtpServer builds a new handler and binds again.
            mBound = false;
            WebService.setMessageHandle(null);
            messageHandle = null;
            mService = null;
        }
    };

    /**
     * Promises waiting for the bind. A non-empty list means a bind is in progress. Access is
     * guarded by the module's monitor, which is shared with the synchronized block in
     * onServiceConnected.
     */
    private final List<Promise> startServicePromises = new ArrayList<>();

    public WtpServerManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "WtpServerManager";
    }

    @ReactMethod
    public synchronized void startWtpServer(Promise promise) {
        if (mBound) {
            promise.resolve("");
        } else if (!startServicePromises.isEmpty()) {
            // A start is already pending: this promise is resolved with it, and the service is
            // not bound a second time.
            startServicePromises.add(promise);
        } else {
            startServicePromises.add(promise);

            // Only messages whose what is MSG_NEW_LOG are forwarded, as AILog events. Returning
            // false for any other message lets the Handler's default handling run.
            messageHandle = new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    if (msg.what == WebService.MSG_NEW_LOG) {
                        sendWtpMessage(new WtpMessage<>(msg.obj, WtpMessage.AILog));
                        return true;
                    }
                    return false;
                }
            });

            WebService.startWebServer(getReactApplicationContext(), connection);
        }
    }

    @ReactMethod
    public void stopWtpServer() {
        if (mBound) {
            // The unbind and reset run later on the main thread. mBound is read at call time and
            // only cleared inside the posted task.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    WebService.stopWebServer(getReactApplicationContext(), connection);
                    mBound = false;
                    WebService.setMessageHandle(null);
                    messageHandle = null;
                    mService = null;
                }
            });
        }
    }

    @ReactMethod
    public void cleanHistories() {
        WebService.cleanLogs();
    }

    @ReactMethod
    public void zipLogs(Promise promise) {
        try {
            // FileUtils.rootPath is given the context before each WebService or FileUtils log
            // call, here as well as in logAttachmentPath and createAppLog. Errors reject with the
            // exception's hash code as the code string.
            FileUtils.rootPath(getReactApplicationContext());
            WebService.zipLogs();
            promise.resolve(true);
        } catch (Exception e) {
            promise.reject(String.valueOf(e.hashCode()), e.getLocalizedMessage());
        }
    }

    @ReactMethod
    public void logAttachmentPath(Promise promise) {
        FileUtils.rootPath(getReactApplicationContext());
        // A null path rejects with code "1000030". Any other value is resolved as-is.
        String path = WebService.logAttachmentFilePath();
        if (path != null) {
            promise.resolve(path);
        } else {
            promise.reject("1000030", "attachment not found");
        }
    }

    /**
     * Resolves true after storing the parsed list, and false when the JSON parses to null.
     * syncWtps, syncDrivers and syncSafeboxes follow the same flow for their own entity types.
     */
    @ReactMethod
    public void syncCi(String ciListJson, Promise promise) {
        if (ciListJson != null) {
            ArrayList<Ci> cis = GsonUtil.fromJson(ciListJson, new TypeToken<ArrayList<Ci>>(){}.getType());
            if (cis != null) {
                WTPDBManager.getInstance().syncCi(cis);
                promise.resolve(true);
            } else {
                promise.resolve(false);
            }
        }
    }

    @ReactMethod
    public void syncWtps(String wtpListJson, Promise promise) {
        if (wtpListJson != null) {
            ArrayList<Wtp> wtps = GsonUtil.fromJson(wtpListJson, new TypeToken<ArrayList<Wtp>>(){}.getType());
            if (wtps != null) {
                WTPDBManager.getInstance().syncWtp(wtps);
                promise.resolve(true);
            } else {
                promise.resolve(false);
            }
        }
    }

    @ReactMethod
    public void syncDrivers(String driverListJson, Promise promise) {
        if (driverListJson != null) {
            ArrayList<Driver> drivers = GsonUtil.fromJson(driverListJson, new TypeToken<ArrayList<Driver>>(){}.getType());
            if (drivers != null) {
                WTPDBManager.getInstance().syncDriver(drivers);
                promise.resolve(true);
            } else {
                promise.resolve(false);
            }
        }
    }

    @ReactMethod
    public void syncSafeboxes(String safeboxListJson, Promise promise) {
        if (safeboxListJson != null) {
            ArrayList<SafeBox> safeBoxes = GsonUtil.fromJson(safeboxListJson, new TypeToken<ArrayList<SafeBox>>(){}.getType());
            if (safeBoxes != null) {
                WTPDBManager.getInstance().syncSafeBox(safeBoxes);
                promise.resolve(true);
            } else {
                promise.resolve(false);
            }
        }
    }

    @ReactMethod
    public void cachedData(Promise promise) {
        // Four separate DB reads are gathered into one CachedData object and resolved as a single
        // JSON string.
        List<Ci> cis = WTPDBManager.getInstance().cis();
        List<Wtp> wtps = WTPDBManager.getInstance().wtps();
        List<Driver> drivers = WTPDBManager.getInstance().drivers();
        List<SafeBox> safeBoxes = WTPDBManager.getInstance().safeBoxes();
        CachedData cachedData = new CachedData();
        cachedData.cis = cis;
        cachedData.wtps = wtps;
        cachedData.drivers = drivers;
        cachedData.safeBoxes = safeBoxes;
        promise.resolve(GsonUtils.toJson(cachedData));
    }

    /**
     * Returns the CI's drivers as JSON. Any driver with no url, or whose cached file does not
     * exist, gets localFile set to "" so JS can tell which drivers still need downloading. A null
     * or empty result resolves an empty list serialized.
     */
    @ReactMethod
    public void cacheDrivers4Ci(int ciId, Promise promise) {
        List<Driver> drivers = WTPDBManager.getInstance().drivers4Ci(ciId);
        if (drivers != null && drivers.size() > 0) {
            for (Driver driver : drivers) {
                File file = null;
                if (driver.url != null) {
                    // The file name is the last path segment. For example, "a/b/c.bin" gives
                    // "c.bin". Java's split drops trailing empty strings, so "a/b/" gives "b".
                    String[] split = driver.url.split("/");
                    String fileName = split[split.length - 1];
                    try {
                        file = FileManager.getInstance().getCIDriverFile(driver.driverId, fileName);
                    } catch (IOException e) {
                        // An IOException rejects the promise, which ends the loop.
                        promise.reject(String.valueOf(e.hashCode()), e.getLocalizedMessage());
                        return;
                    }
                }
                // Mark drivers whose file is not cached locally
                if (file == null || !file.exists()) {
                    driver.localFile = "";
                }
            }
            promise.resolve(GsonUtil.toJson(drivers));
        } else {
            promise.resolve(GsonUtil.toJson(new ArrayList<Driver>()));
        }
    }

    @ReactMethod
    public void getDriverData4Ci(String type, Promise promise) {
        // Picks the first driver whose type matches ignoring case, so "abc" matches "ABC". Its
        // stored localFile is then used as the file name.
        List<Driver> drivers = WTPDBManager.getInstance().drivers();
        Driver driver = null;
        for (Driver d : drivers) {
            if (d.type.equalsIgnoreCase(type)) {
                driver = d;
                break;
            }
        }
        if (driver != null) {
            try {
                File file = FileManager.getInstance().getCIDriverFile(driver.driverId, driver.localFile);
                if (file != null) {
                    try (FileInputStream fis = new FileInputStream(file)) {
                        int bufLen = 1024;
                        int offset = 0;
                        byte[] temp = new byte[bufLen];
                        int fsize = (int) file.length();
                        // Files over 1 MiB (1,048,576 bytes) are rejected before the buffer is
                        // allocated. The length is checked after the int cast.
                        if (fsize > 1024 * 1024) {
                            promise.reject("100001", "driver file is too larger!");
                            return;
                        }
                        byte[] data = new byte[fsize];
                        // Copies each chunk of up to 1024 bytes into data at the running offset. A
                        // 2500-byte file is read as 1024, 1024 and then 452 bytes, until read
                        // returns -1.
                        while (true) {
                            int size = fis.read(temp);
                            if (size == -1) {
                                break;
                            }
                            System.arraycopy(temp, 0, data, offset, size);
                            offset += size;
                        }
                        // The whole file is decoded as UTF-8 and resolved as one string.
                        promise.resolve(new String(data, Charset.forName("UTF-8")));
                    }
                } else {
                    promise.reject("100001", "driver file not found!");
                }
            } catch (IOException e) {
                promise.reject(String.valueOf(e.hashCode()), e.getLocalizedMessage());
            }
        } else {
            promise.reject("100001", "driver not found!");
        }
    }

    @ReactMethod
    public void downloadDrivers(String dJson, Promise promise) {
        if (dJson != null) {
            ArrayList<Driver> drivers = GsonUtil.fromJson(dJson, new TypeToken<ArrayList<Driver>>(){}.getType());
            if (drivers != null && drivers.size() > 0) {
                ArrayList<FileData> files = new ArrayList<FileData>();
                // Each driver is copied into a FileData with its url, sha1, ci, type and driverId,
                // which is the list the downloader works from.
                for (Driver driver : drivers) {
                    FileData fd = new FileData();
                    fd.url = driver.url;
                    fd.sha1 = driver.sha1;
                    fd.ci = driver.ci;
                    fd.type = driver.type;
                    fd.driverId = driver.driverId;
                    files.add(fd);
                }
                HashMap<String, String> headers = new HashMap<String, String>();
                // Each download request carries the current user's token in the X-Auth-Token
                // header.
                headers.put("X-Auth-Token", UserDataManager.getCurrentToken());
                FileDownloader fileDownloader = new FileDownloader();
                // The promise settles only in downloadCompleted, with the listener's list of
                // files. Progress updates and per-file failures do not settle it; they are sent to
                // JS as DownloadDriver events and logged.
                fileDownloader.startDownload(files, headers, new FileDownloaderListener() {
                    @Override
                    public void downloadCompleted(ArrayList<FileData> files) {
                        promise.resolve(GsonUtils.toJson(files));
                    }

                    @Override
                    public void updateProgress(FileData fileData) {
                        sendWtpMessage(new WtpMessage<FileData>(fileData, WtpMessage.DownloadDriver));
                        LogUtil.d(GsonUtils.toJson(fileData));
                    }

                    @Override
                    public void downloadFiled(FileData fileData) {
                        sendWtpMessage(new WtpMessage<FileData>(fileData, WtpMessage.DownloadDriver));
                        LogUtil.d(GsonUtils.toJson(fileData));
                    }
                });
            } else {
                promise.resolve(false);
            }
        }
    }

    @ReactMethod
    public void getWtpHttpServerUrl(Promise promise) {
        promise.resolve(WebService.httpServerUrl());
    }

    @ReactMethod
    public void createAppLog(Promise promise) {
        FileUtils.rootPath(getReactApplicationContext());
        try {
            // Any previous stream is closed first, so at most one app log is open and a repeat
            // call starts a new temp file.
            closeAppLog();
            File logFile = FileUtils.createTempAppLog();
            appLogFos = new FileOutputStream(logFile);
            promise.resolve(true);
        } catch (IOException e) {
            promise.reject(String.valueOf(e.hashCode()), e.getLocalizedMessage());
        }
    }

    @ReactMethod
    public void addAppLog(String log, Promise promise) {
        if (appLogFos != null) {
            try {
                // Appends the raw UTF-8 bytes with no separator, so callers must add their own
                // line breaks. When no log is open, the promise resolves false instead of failing.
                appLogFos.write(log.getBytes(Charset.forName("UTF-8")));
                promise.resolve(true);
            } catch (IOException e) {
                promise.reject(String.valueOf(e.hashCode()), e.getLocalizedMessage());
            }
        } else {
            promise.resolve(false);
        }
    }

    @ReactMethod
    void closeAppLog(Promise promise) {
        try {
            // The stream is closed before copyAppLog runs, so the copy starts only after all
            // writes have finished.
            closeAppLog();
            FileUtils.copyAppLog();
            promise.resolve(true);
        } catch (IOException e) {
            promise.reject(String.valueOf(e.hashCode()), e.getLocalizedMessage());
        }
    }

    /**
     * Shared by createAppLog and closeAppLog(Promise). Setting the field to null after closing
     * makes repeat calls no-ops, and makes later addAppLog calls resolve false.
     */
    private void closeAppLog() throws IOException {
        if (appLogFos != null) {
            appLogFos.close();
            appLogFos = null;
        }
    }

    /**
     * Used by both the service log handler and the download listener. It writes the JSON to the
     * error log under "sendMessageToJs" and then emits it through RCTDeviceEventEmitter under
     * WTPMessageEvent.
     */
    public void sendWtpMessage(WtpMessage message) {
        String jsonString = GsonUtils.toJson(message);
        Log.e("sendMessageToJs", jsonString);
        getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(WTPMessageEvent, jsonString);
    }

}

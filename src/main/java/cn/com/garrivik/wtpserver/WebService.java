/*
 * Runs an embedded HTTP server inside a foreground service. On creation it shows an ongoing
 * minimum-priority notification, opens the database, sets the file root path, and builds an
 * HttpServer that starts itself once it reports the init state. Clients bind through
 * startWebServer and reach the instance through WebServiceBinder. Static helpers forward new
 * driver logs to a registered Handler, manage the log files, and build the server's LAN URL. On
 * destroy it stops the server, closes the log streams and closes the database, in that order.
 */
package cn.com.garrivik.wtpserver;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.TypedValue;

import androidx.core.app.NotificationCompat;

import cn.com.garrivik.wtpserver.db.WTPDBManager;
import cn.com.garrivik.wtpserver.http.HttpServer;
import cn.com.garrivik.wtpserver.http.HttpServerListener;
import cn.com.garrivik.wtpserver.http.bean.DriverLog;
import cn.com.garrivik.wtpserver.model.HttpServiceState;
import cn.com.garrivik.wtpserver.util.FileUtils;
import cn.com.garrivik.wtpserver.util.Logger;
import cn.com.garrivik.wtpserver.util.NetUtils;

public class WebService extends Service {
    public static int MSG_NEW_LOG = 1000;
    /**
     * Static, so it is shared with any code that calls sendLog; it stays set until
     * setMessageHandle replaces it, even after the service is gone.
     */
    private static Handler messageHandle;
    private static int default_port = 16383;
    private final WebServiceBinder serviceBinder = new WebServiceBinder();
    private HttpServer httpServer;
    /**
     * The same id is reused so that each startForeground call replaces the one notification
     * instead of adding another.
     */
    private int NOTIFICATION_ID = 65663;
    private String CHANNEL_ID = "wtp_service_65535";

    public WebService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return serviceBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Start Foreground service
        this.createNotificationChannels();
        Notification notification = this.getNotification();
        // Called first in onCreate, before the database and server setup, so the service is in the
        // foreground before that work runs.
        this.startForeground(NOTIFICATION_ID, notification);

        WTPDBManager.getInstance().openDB(getApplicationContext(), "wtp_service_db");
        FileUtils.rootPath(getApplicationContext());
        // The server starts only from this callback, when it reports the init state; createServer
        // is expected to trigger that report. Exceptions are only logged.
        httpServer = new HttpServer(new HttpServerListener() {
            @Override
            public void onStatusChanged(HttpServiceState status) {
                if (status == HttpServiceState.init) {
                    httpServer.start();
                }
            }

            @Override
            public void onException(HttpServiceState status, Exception e) {
                Logger.d(e);
            }
        });
        httpServer.createServer(getApplicationContext(), default_port, 10);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        Notification notification = this.getNotification();
        // Repeats startForeground for starts that come through onStartCommand. START_STICKY asks
        // the system to recreate the service after it has been killed.
        this.startForeground(NOTIFICATION_ID, notification);
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // The server is stopped before FileManager and the database are closed, so it no longer
        // runs while its log streams and database are being shut.
        stopForeground(true);
        if (httpServer != null) {
            httpServer.stop();
        }
        FileManager.getInstance().release();
        WTPDBManager.getInstance().closeDB();
        super.onDestroy();
    }

    private Notification getNotification() {
        Intent intent = new Intent(this, WebService.class);
        // The tap intent targets this service itself. FLAG_IMMUTABLE is required for
        // PendingIntents on recent Android versions.
        PendingIntent pendingIntent = PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        TypedValue typedValue = new TypedValue();

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID);
        // typedValue is never resolved, so the colour passed is its default data value.
        builder.setSmallIcon(android.R.drawable.ic_dialog_alert)
                .setContentIntent(pendingIntent)
                .setColor(typedValue.data)
                .setOngoing(true)
                .setAutoCancel(false);
        builder.setContentTitle(getString(R.string.keep_service));
        builder.setCategory(NotificationCompat.CATEGORY_STATUS)
                .setVisibility(NotificationCompat.VISIBILITY_SECRET)
                .setPriority(Notification.PRIORITY_MIN);

        return builder.build();
    }

    private void createNotificationChannels() {
        // SDK在8.0以上
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_ID, NotificationManager.IMPORTANCE_MIN);
            notificationChannel.setSound(null, Notification.AUDIO_ATTRIBUTES_DEFAULT);
            notificationManager.createNotificationChannel(notificationChannel);
        }
    }

    /**
     * Posts the log to the registered Handler as a MSG_NEW_LOG message. Without a handler the log
     * is dropped, and any exception is swallowed.
     */
    public static void sendLog(DriverLog log) {
        try {
            if (messageHandle != null) {
                Message m = new Message();
                m.what = MSG_NEW_LOG;
                m.obj = log;
                messageHandle.sendMessage(m);
            }
        } catch (Exception e) {
        }
    }

    public static void setMessageHandle(Handler handle) {
        messageHandle = handle;
    }

    /**
     * BIND_AUTO_CREATE creates the service on the first bind, which runs onCreate and starts the
     * HTTP server.
     */
    public static void startWebServer(Context context, ServiceConnection serviceConnection) {
        Intent serviceIntent = new Intent(context, WebService.class);
        context.bindService(serviceIntent, serviceConnection, BIND_AUTO_CREATE);
    }

    /**
     * After its last client unbinds, a service that was only bound is destroyed, which stops the
     * server.
     */
    public static void stopWebServer(Context context, ServiceConnection serviceConnection) {
        context.unbindService(serviceConnection);
    }

    public static void cleanLogs() {
        FileUtils.cleanLogFiles();
    }

    /**
     * Removes any earlier attachment before zipping so that the new archive replaces it.
     */
    public static void zipLogs() throws Exception {
        FileUtils.cleanLogAttachment();
        FileUtils.zipLogs();
    }

    public static String logAttachmentFilePath() {
        return FileUtils.logAttachmentFilePath();
    }

    public static String httpServerUrl() {
        return "http://" + NetUtils.getLocalIPAddress().toString().replaceAll("/", "") + ":" + default_port;
    }

    /**
     * Returned from onBind so that bound clients in the same process can reach the running service
     * directly.
     */
    public class WebServiceBinder extends Binder {

        public WebService getService() {
            return WebService.this;
        }
    }
}

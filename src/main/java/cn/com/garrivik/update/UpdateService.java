/*
 * Downloads an app update package on a background thread with progress notifications and resumable
 * transfers, then offers it for installation. A start command reads the download URL, an optional
 * expected MD5 and the version number, builds a target file in the cache "update" folder and
 * starts one DownLoadThread unless the static isDownLoading flag says a download is already
 * running. The thread removes other files from that folder, runs downloadUpdateFile (which resumes
 * from a checkpoint saved through SPHelper) and posts the outcome to the handler on the main
 * thread. The handler swaps the progress notification for a result notification, verifies the
 * hash, starts the installer or reports failure, posts an EventUtil event and stops the service.
 * The static icon and launch class are read whenever a notification is built, so they need to be
 * set before the service is started.
 */
package cn.com.garrivik.update;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import cn.com.garrivik.app.service.DownLoadInfo;
import cn.yw.library.event.EventUtil;
import cn.yw.library.helper.SPHelper;
import cn.yw.library.utils.FileUtils;
import cn.yw.library.utils.GsonUtil;
import cn.yw.library.utils.LogUtil;
import cn.yw.library.utils.StringUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 版本更新服务
 */
public class UpdateService extends Service{

    /**
     * App file cache directory from FileUtils; nothing is downloaded unless it exists.
     */
    private File cacheDir;
    /**
     * Resolves to cacheDir/update/app_<version>.apk; it is set in onStartCommand and later read by
     * the download thread and by the handler.
     */
    private File downLoadFile;//下载到本地的apk文件
    /**
     * Assigned only in createNotification; the other notification methods and the download loop
     * dereference it, so createNotification has to run first.
     */
    private NotificationManager notificationManager;
    /**
     * Shared builder. createNotification sets it up for progress and the download loop keeps
     * updating it; the failure and MD5 notification methods replace it with a fresh builder.
     */
    private NotificationCompat.Builder mBuilder;
    /**
     * Id of the progress notification, which the handler cancels before it posts a result under
     * NOTIFICATION_ID_FINISH.
     */
    private static final int NOTIFICATION_ID = 1000;
    /**
     * Every result notification uses this id, so a later one replaces an earlier one; for example,
     * the MD5 failure replaces the install prompt posted just before it.
     */
    public static final int NOTIFICATION_ID_FINISH = 2000;
    /**
     * Used as both the small and the large icon of every notification built here; it stays 0 until
     * setLauncherIconResId is called.
     */
    private static int launcherIconResId = 0;
    /**
     * Activity opened when the user taps the download-failure or MD5-failure notification.
     */
    private static Class<?> launchClass;
    private static String appName;

    public static final String APK_FILE_MD5 = "APK_FILE_MD5";
    /**
     * When this is empty, checkMd5 passes without hashing the file.
     */
    private String apkFileMd5;//apk hash校验值

    /**
     * Static guard shared across service instances. It is set before the thread starts and cleared
     * on every result path, when the URL is empty and in onDestroy, so a repeated start command
     * cannot launch a parallel download.
     */
    public static boolean isDownLoading = false;//是否正在更新
    public static final String EXTRA_URL_KEY = "extra_url_key";//下载地址
    public static final String EXTRA_UPDATE_VERSION = "extra_update_version";//更新版本号
    /**
     * Percentage from 0 to 100, reset at the start of each download and written by the download
     * thread.
     */
    public static long progress = 0;
    public static final int requestCode = 0;
    private String downloadUrl;
    private int updateVersion;
    /**
     * Reset to true on every start command; while it is false, showDownLoadFailedNotification
     * posts nothing.
     */
    public static boolean showDownErrorNotify = true;

    /**
     * Read when notifications are built, so set it before starting the service.
     */
    public static void setLauncherIconResId(int resId) {
        launcherIconResId = resId;
    }

    public static int getLauncherIconResId() {
        return launcherIconResId;
    }

    /**
     * Read when failure notifications are built, so set it before starting the service.
     */
    public static void setLaunchClass(Class<?> launchClass)
    {
        UpdateService.launchClass = launchClass;
    }

    public static Class<?> getLaunchClass()
    {
        return launchClass;
    }

    public static void setAppName(String appName)
    {
        UpdateService.appName = appName;
    }

    public static String getAppName()
    {
        return appName;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Re-enables the failure notification for each new request, even if other code turned it
        // off earlier.
        showDownErrorNotify = true;
        if(intent != null) {
            downloadUrl = intent.getStringExtra(EXTRA_URL_KEY);
            apkFileMd5 = intent.getStringExtra(APK_FILE_MD5);
            updateVersion = intent.getIntExtra(EXTRA_UPDATE_VERSION,0);
        }
        // Prefixes every notification text, so it has to be set before createNotification runs
        // below.
        appTitle = getString(R.string.app_name);
        cacheDir = FileUtils.getFILECacheDir(getApplicationContext());
        if (cacheDir != null && cacheDir.exists() && !TextUtils.isEmpty(downloadUrl)) {
            File updateDir = new File(cacheDir, "update");
            if (!updateDir.exists()) {
                updateDir.mkdirs();
            }
            // The name depends only on the version, so repeated requests for the same version
            // reuse a partial file, which allows a resume.
            downLoadFile = new File(updateDir, getApkName());
            LogUtil.i("apk下载路径:"+downLoadFile.getPath());
            // A second start while a download is running only overwrites the fields above; it does
            // not start a new thread.
            if (!isDownLoading) {
                isDownLoading = true;
                createNotification();
                startUpdate();
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * For example, version 25 gives "app_25.apk"; a missing version extra gives "app_0.apk".
     */
    private String getApkName(){
        return "app_"+updateVersion+".apk";
    }

    /**
     * Passes when no expected hash was supplied and fails when there is no file. Otherwise it
     * compares the file's computed MD5 with the expected value, ignoring case.
     */
    private boolean checkMd5(){
        if(StringUtils.isEmpty(apkFileMd5)){
            return true;
        }

        if(downLoadFile == null){
            return false;
        }

        String fileMd5 = UpdateHelper.getFileMD5(downLoadFile);

        if(StringUtils.equalsIgnoreCase(fileMd5,apkFileMd5)){
            return true;
        }

        return false;
    }

    /**
     * Builds a fresh notification on the default channel (created with high importance on Android
     * O and later if it is missing). Tapping it reopens launchClass with CLEAR_TOP and SINGLE_TOP.
     * It goes out under NOTIFICATION_ID_FINISH, replacing the install prompt.
     */
    private void showMd5CheckErrorNotification()
    {
        // Notification channels exist only from API 26, so older versions use the builder without
        // a channel.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            String channeId = getApplicationContext().getString(com.yw.library.R.string.default_notification_channel_id);
            String channelName = getApplicationContext().getString(com.yw.library.R.string.default_notification_channel_title);
            NotificationChannel channel = notificationManager.getNotificationChannel(channeId);
            if(channel == null){
                channel = new NotificationChannel(channeId, channelName, NotificationManager.IMPORTANCE_HIGH);

                notificationManager.createNotificationChannel(channel);
            }

            mBuilder = new NotificationCompat.Builder(getApplicationContext(), channeId);
        }else{
            mBuilder = new NotificationCompat.Builder(this);
        }

        Intent intent = new Intent(getApplicationContext(), launchClass);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Same request code and an equivalent intent as the download-failure notification, so
        // FLAG_UPDATE_CURRENT reuses one PendingIntent for both.
        PendingIntent p = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        mBuilder.setContentIntent(p);

        mBuilder.setContentTitle(getApplicationContext().getResources().getString(R.string.apk_md5_check_failed_title))
                .setContentText(appTitle + getApplicationContext().getResources().getString(R.string.apk_md5_check_failed_content))
                .setTicker(appTitle + getApplicationContext().getResources().getString(R.string.apk_md5_check_failed_ticker))
                .setAutoCancel(true)//用户点击后自动消失
                .setWhen(System.currentTimeMillis())
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), launcherIconResId))
                .setSmallIcon(launcherIconResId);

        Notification notification = mBuilder.build();
        // Assigning replaces the builder's flags with auto-cancel alone.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notificationManager.notify(NOTIFICATION_ID_FINISH, notification);
    }

    /**
     * 显示下载异常通知
     */
    private void showDownLoadFailedNotification() {
        // Returns without posting anything when other code has switched failure notifications off.
        if(!showDownErrorNotify){
            return;
        }

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            String channeId = getApplicationContext().getString(com.yw.library.R.string.default_notification_channel_id);
            String channelName = getApplicationContext().getString(com.yw.library.R.string.default_notification_channel_title);
            NotificationChannel channel = notificationManager.getNotificationChannel(channeId);
            if(channel == null){
                channel = new NotificationChannel(channeId, channelName, NotificationManager.IMPORTANCE_HIGH);

                notificationManager.createNotificationChannel(channel);
            }

            mBuilder = new NotificationCompat.Builder(getApplicationContext(), channeId);
        }else{
            mBuilder = new NotificationCompat.Builder(this);
        }

        Intent intent = new Intent(getApplicationContext(), launchClass);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent p = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        mBuilder.setContentIntent(p);

        mBuilder.setContentTitle(getString(R.string.download_fail_title))
                .setContentText(appTitle + getString(R.string.download_fail_retry))
                .setTicker(appTitle + getString(R.string.download_fail_retry))
                .setAutoCancel(true)//用户点击后自动消失
                .setWhen(System.currentTimeMillis())
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), launcherIconResId))
                .setSmallIcon(launcherIconResId);

        Notification notification = mBuilder.build();
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notificationManager.notify(NOTIFICATION_ID_FINISH, notification);
    }

    /**
     * Opens the downloaded package through a content Uri from FileProvider, using the authority in
     * the library's file_provider string. NEW_TASK is needed because the activity is started from
     * a service context, and the read grant lets the installer open the file.
     */
    private void installApk() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(FileProvider.getUriForFile(getApplicationContext(), getString(com.yw.library.R.string.file_provider), downLoadFile),
                "application/vnd.android.package-archive");
        startActivity(intent);
    }

    /**
     * Application name read from resources in onStartCommand and used as the prefix of every
     * notification text.
     */
    private String appTitle;

    /**
     * With an empty URL it clears the guard so a later start command can try again; otherwise the
     * download runs off the main thread.
     */
    public void startUpdate() {
        if(TextUtils.isEmpty(downloadUrl)){
            isDownLoading = false;
            return;
        }
        new DownLoadThread().start();
    }

    // 定义消息值
    private static final int MSG_WHAT_DOWN_ERROR = 0;
    private static final int MSG_WHAT_DOWN_OK = 1;
    /**
     * Created on the main thread together with the service and bound to that thread's looper, so
     * handleMessage runs on the main thread even though the download thread sends the messages.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Context context = getApplicationContext();
            switch (msg.what) {
                case MSG_WHAT_DOWN_ERROR:
                    // Removes the progress notification before posting the result.
                    notificationManager.cancel(NOTIFICATION_ID);
                    showDownLoadFailedNotification();
                    isDownLoading = false;
                    // Stopping the service calls onDestroy, which clears the guard again and
                    // disconnects any connection still left.
                    stopSelf();
                    // Event 1000002 carries a failure message; the MD5 failure path below posts it
                    // too.
                    EventUtil.post(1000002, getApplicationContext().getResources().getString(R.string.update_download_fail));
                    break;
                case MSG_WHAT_DOWN_OK:
                    notificationManager.cancel(NOTIFICATION_ID);
                    // Same install intent as installApk, wrapped so that tapping the notification
                    // can start the installer later.
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setDataAndType(FileProvider.getUriForFile(getApplicationContext(), getString(com.yw.library.R.string.file_provider), downLoadFile),
                            "application/vnd.android.package-archive");

                    NotificationCompat.Builder builder;
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                        String channeId = context.getString(com.yw.library.R.string.default_notification_channel_id);
                        String channelName = context.getString(com.yw.library.R.string.default_notification_channel_title);
                        NotificationChannel channel = notificationManager.getNotificationChannel(channeId);
                        if (channel == null) {
                            channel = new NotificationChannel(channeId, channelName, NotificationManager.IMPORTANCE_HIGH);
                            notificationManager.createNotificationChannel(channel);
                        }
                        builder = new NotificationCompat.Builder(context, channeId);
                    } else {
                        builder = new NotificationCompat.Builder(UpdateService.this);
                    }

                    PendingIntent contentIntent = PendingIntent.getActivity(UpdateService.this, 0, intent,
                            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                    builder.setContentTitle(getString(R.string.click_update))
                            .setContentText(appTitle + getString(R.string.click_update_content))
                            .setContentIntent(contentIntent)
                            .setTicker(appTitle + getString(R.string.download_finished))
                            .setAutoCancel(true)//用户点击后自动消失
                            .setWhen(System.currentTimeMillis())//设置该通知创建的时间
                            .setLargeIcon(BitmapFactory.decodeResource(UpdateService.this.getResources(), launcherIconResId))
                            .setSmallIcon(launcherIconResId);

                    Notification notification = builder.build();
                    notification.flags = Notification.FLAG_AUTO_CANCEL;
                    // Posted before the hash is checked; if the check fails, the MD5 failure
                    // notification replaces it under the same id.
                    notificationManager.notify(NOTIFICATION_ID_FINISH, notification);

                    // On success the installer opens at once, and the tap-to-install notification
                    // stays available. Event 1000003 carries the downloaded file.
                    if(checkMd5()) {
                        isDownLoading = false;
                        installApk();
                        stopSelf();
                        EventUtil.post(1000003, downLoadFile);
                    }else{
                        showMd5CheckErrorNotification();
                        isDownLoading = false;
                        EventUtil.post(1000002, getApplicationContext().getResources().getString(R.string.apk_md5_check_failed_content));
                        stopSelf();
                    }
                    break;
            }
        }
    };

    /**
     * Shared with onDestroy so a running transfer can be disconnected; the download sets it back
     * to null on each of its return paths.
     */
    private HttpURLConnection conn = null;

    /**
     * 下载更新文件，支持断点续传
     *
     * @param urlStr
     * @param file
     * @return 下载完成返回1，否则返回-1
     */
    public long downloadUpdateFile(String urlStr, File file) {
        // Returns 1 only when the server answers 200 or 206 and the bytes written reach the total
        // size; every other outcome returns -1. Any interrupted transfer saves a checkpoint before
        // returning.
        progress = 0;
        int start = 0;
        int downSize = 0;
        int filesize = 0;
        InputStream is = null;
        RandomAccessFile raf = null;
        try {
            DownLoadInfo downLoadInfo = getDownloadInfo();
            // isReRun true means download from byte 0; with no saved checkpoint it stays true.
            boolean isReRun = true;
            if (downLoadInfo != null) {
                // Resumes only when the saved URL and path match, the file still exists and the
                // saved offset is below the saved length. For example, start 3,000,000 of length
                // 10,000,000 gives Range bytes=3000000-9999999.
                isReRun = !urlStr.equals(downLoadInfo.url) || !file.getPath().equals(downLoadInfo.savePath)
                        || !file.exists() || downLoadInfo.start >= downLoadInfo.length;
            }
            conn = (HttpURLConnection) new URL(urlStr).openConnection();
            conn.setConnectTimeout(10000);
            conn.setRequestProperty("User-Agent",
                    "Mozilla/4.0 (compatible; MSIE 5.0; Windows NT; DigExt)");
            if (!isReRun) {
                start = downLoadInfo.start;//从已经下载的地方开始
                conn.setRequestProperty("Range", "bytes=" + start + "-" + (downLoadInfo.length - 1));
            }
            int responseCode = conn.getResponseCode();
            // A 200 means the server ignored the Range header and sent the whole body, so writing
            // restarts at offset 0.
            if (responseCode == 200) {
                isReRun = true;//服务器返回完整内容，从头下载
                start = 0;
            }
            if (responseCode == 200 || responseCode == 206) {
                is = conn.getInputStream();
                // For a 206 the content length covers only the remaining bytes (7,000,000 in the
                // example), so the total comes from the checkpoint instead.
                filesize = conn.getContentLength();
                if (!isReRun) {
                    filesize = downLoadInfo.length;
                }
                double fileSize = filesize;
                // 4 MiB read buffer.
                byte[] b = new byte[1024 * 1024 * 4];
                int current;
                if (!isReRun) {
                    // Shows the resumed position at once; in the example, 3,000,000 / 10,000,000 ×
                    // 100 gives 30%.
                    progress = (long) (start / fileSize * 100);
                    mBuilder.setProgress(filesize, start, false);
                    mBuilder.setContentInfo(progress + "%");
                    //发送通知
                    notificationManager.notify(NOTIFICATION_ID, mBuilder.build());
                    EventUtil.post(1000001, progress);
                }

                // "rwd" writes file content to storage synchronously. The file is sized to the
                // full length and writing starts at the resume offset.
                raf = new RandomAccessFile(file, "rwd");
                raf.seek(start);
                raf.setLength(filesize);

                long time = System.currentTimeMillis();

                while ((current = is.read(b)) != -1) {
                    raf.write(b, 0, current);
                    downSize += current;
                    // Throttles notification updates, checkpoints and progress events to at most
                    // one every 50 ms, so a crash loses at most about that much progress.
                    if (System.currentTimeMillis() - time > 50) {//每隔50毫秒更新一次状态
                        time = System.currentTimeMillis();
                        // Absolute byte offset in the file, which also serves as the next resume
                        // point.
                        int pro = downSize + start;
                        progress = (long) (pro / fileSize * 100);
                        mBuilder.setProgress(filesize, pro, false);
                        mBuilder.setContentInfo(progress + "%");
                        //发送通知
                        notificationManager.notify(NOTIFICATION_ID, mBuilder.build());
                        saveDownloadInfo(pro, filesize, urlStr);
                        EventUtil.post(1000001, progress);
                    }
                }
                is.close();
                raf.close();
                int pro = start + downSize;
                // A stream that ends short of the total falls through to the checkpoint save below
                // and returns -1.
                if (pro >= filesize) {
                    saveDownloadInfo(pro, filesize, urlStr);
                    conn = null;
                    return 1;
                }
            } else {
                conn = null;
                return -1;
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (conn != null) {
                conn.disconnect();
            }
        } finally {
            try {
                if (is != null) is.close();
            } catch (IOException ignored) {
            }
            try {
                if (raf != null) raf.close();
            } catch (IOException ignored) {
            }
        }
        // Lets the next attempt resume from start + downSize; saveDownloadInfo ignores it when the
        // size is unknown.
        saveDownloadInfo(start + downSize, filesize, urlStr);
        conn = null;
        return -1;
    }

    /**
     * Runs the download off the main thread and reports the result to the handler.
     */
    private class DownLoadThread extends Thread {

        @Override
        public void run() {

            //删除更新目录下除当前apk外的所有文件
            File parent = downLoadFile.getParentFile();
            // Deletes every file except the current version's APK, so a partial file of the same
            // version survives for resuming.
            String[] names = parent.list();
            if(names != null && names.length > 0){
                for(String name: names){
                    if(!getApkName().equals(name)){
                        FileUtils.deleteFile(new File(parent, name));
                    }
                }
            }

            // The handler turns this result into notifications and events on the main thread.
            Message message = new Message();
            if (downloadUpdateFile(downloadUrl, downLoadFile) > 0) {
                message.what = MSG_WHAT_DOWN_OK;
                handler.sendMessage(message);
            } else {
                message.what = MSG_WHAT_DOWN_ERROR;
                handler.sendMessage(message);
            }
        }
    }


    /**
     * Reads the checkpoint stored as JSON under "down_load_app_info"; returns null when none is
     * saved.
     */
    private DownLoadInfo getDownloadInfo() {
        String temp = SPHelper.getStringData("down_load_app_info", null);
        if (TextUtils.isEmpty(temp))
            return null;
        return GsonUtil.fromJson(temp, DownLoadInfo.class);
    }

    /**
     * Saves only when the length is positive, the URL is non-empty and start does not exceed the
     * length, so an unknown size (-1) never overwrites a good checkpoint. savePath comes from the
     * current downLoadFile.
     */
    private void saveDownloadInfo(int start, int length, String url) {
        if (length > 0 && !TextUtils.isEmpty(url) && start <= length) {
            DownLoadInfo downLoadInfo = new DownLoadInfo();
            downLoadInfo.start = start;
            downLoadInfo.length = length;
            downLoadInfo.url = url;
            if (downLoadFile != null)
                downLoadInfo.savePath = downLoadFile.getPath();
            SPHelper.saveStringData("down_load_app_info", GsonUtil.toJson(downLoadInfo));
        }
    }

    /**
     * 创建一个通知
     */
    public void createNotification() {
        // The only place notificationManager is assigned, so this method must run before any other
        // notification code here.
        notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Context context = getApplicationContext();
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            String channeId = context.getString(com.yw.library.R.string.default_notification_channel_id);
            String channelName = context.getString(com.yw.library.R.string.default_notification_channel_title);
            NotificationChannel channel = notificationManager.getNotificationChannel(channeId);
            if (channel == null) {
                channel = new NotificationChannel(channeId, channelName, NotificationManager.IMPORTANCE_HIGH);
                notificationManager.createNotificationChannel(channel);
            }
            mBuilder = new NotificationCompat.Builder(context, channeId);
        } else {
            mBuilder = new NotificationCompat.Builder(this);
        }

        // Starts with a 0–100 progress bar; the download loop later switches the maximum to the
        // file size in bytes.
        mBuilder.setContentTitle(appTitle + " " + getString(R.string.downloading_status))
                .setContentInfo("%0")
                .setTicker(appTitle + " " + getString(R.string.downloading_status))
                .setSmallIcon(launcherIconResId)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), launcherIconResId))
                .setOngoing(false)//true，设置他为一个正在进行的通知。他们通常是用来表示一个后台任务,用户积极参与(如播放音乐)或以某种方式正在等待,因此占用设备(如一个文件下载,同步操作,主动网络连接)
                .setOnlyAlertOnce(true)//通知声音、震动、闪屏（通知light）都是只播放一次
                .setDefaults(Notification.DEFAULT_SOUND)
                .setProgress(100, 0, false);//第一个参数为进度条最大数值 ,第二个参数为进度条的当前数值,第三个参数为是否是使用无限进度条

        //发送通知
        notificationManager.notify(NOTIFICATION_ID, mBuilder.build());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isDownLoading = false;
        if (conn != null) {
            conn.disconnect();
        }
    }
}

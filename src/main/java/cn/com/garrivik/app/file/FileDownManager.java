/*
 * Downloads course resource files one at a time on a background thread, keeps a database record
 * for each resource, and reports progress and status as events. startDownload prepares the storage
 * folder, inserts or updates a waiting record for each entry, appends the entries to a shared FIFO
 * queue and starts a worker if none is running. The worker builds its request headers once.
 * downloadFile then takes entries from the head of the queue and streams each one into its course
 * folder. It marks the record complete or failed and calls itself for the next entry until the
 * queue is empty or a stop is requested. cancelDownload removes matching entries and their
 * records; if one of them is the file in transfer, it raises the stop flag and waits on the class
 * lock held during transfers, then requeues the rest.
 */
package cn.com.garrivik.app.file;

import cn.com.garrivik.app.common.http.helper.UrlUtil;
import cn.com.garrivik.app.model.db.entity.CourseDataEntity;
import cn.com.garrivik.app.model.db.helper.DBCourseDataHelper;
import cn.com.garrivik.app.model.manager.UserDataManager;
import cn.com.garrivik.ibolo1.MainApplication;
import cn.com.garrivik.ibolo1.NativeNativeBridge.EventsManager;
import cn.com.garrivik.ibolo1.NativeNativeBridge.FileManager;
import cn.com.garrivik.language.manager.StringManager;
import cn.yw.library.helper.DeviceUtil;
import cn.yw.library.utils.FileUtils;
import cn.yw.library.utils.GsonUtil;
import cn.yw.library.utils.URLEncoderURI;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FileDownManager {
    /**
     * Record of the file being transferred, set by the worker before each transfer and cleared
     * when the worker finishes; cancelDownload reads it without locking to decide whether it must
     * stop the transfer.
     */
    private static CourseDataEntity currentDownEntity;
    /**
     * Root "course" folder under the app file cache, set by checkFileDir and null when it cannot
     * be created; each course gets a subfolder named by courseId.
     */
    private static File fileDir;
    /**
     * Status codes stored in CourseDataEntity.status and sent as fileStatus in events: 1 waiting,
     * 2 suspend, 3 downloading, 4 failed, 5 complete.
     */
    public static int FileStatusWaiting = 1;
    public static int FileStatusSuspend = 2;
    public static int FileStatusDownloading = 3;
    public static int FileStatusFailed = 4;
    public static int FileStatusComplete = 5;

    /**
     * Pending entries, added at the tail by startDownload and taken from the head by downloadFile;
     * its monitor also guards the downloading flag.
     */
    private static LinkedList<CourseDataEntity> downLoadList = new LinkedList();
    /**
     * While true, startDownloadThread returns without starting another worker; the worker clears
     * it when it ends, and cancelDownload clears it before requeuing.
     */
    private static boolean downloading = false;
    /**
     * Volatile because the worker reads it on every buffer without taking a lock; once set, the
     * read loop returns and no further entry is started.
     */
    private static volatile boolean stoped = false;

    /**
     * 开始下载文件
     */
    public static void startDownload(LinkedList<CourseDataEntity> downLoadList){
        // The folder is rechecked on every call so it is recreated if it was removed; if it is
        // unusable, or the list is null or empty, nothing is recorded or queued.
        checkFileDir();
        if (fileDir == null||downLoadList == null || downLoadList.size() <= 0) {
            return;
        }

        // 查看下载记录表里面是否已经存在该条数据
        List<CourseDataEntity> queryList = DBCourseDataHelper.getInstance().loadByUserId();
        CourseDataEntity queryone = null;
        for (CourseDataEntity entity : downLoadList) {
            queryone = existInQueryList(entity, queryList);
            // Set to waiting even when the stored row was complete or failed, so requeuing an
            // entry restarts it.
            entity.status = FileStatusWaiting;
            if (queryone == null) { // 记录中不存在，加入到数据库
                DBCourseDataHelper.getInstance().insert(entity);
            } else { // 存在原纪录
                // Copying the stored _id makes update overwrite the existing row instead of adding
                // a second one.
                entity.set_id(queryone.get_id());
                DBCourseDataHelper.getInstance().update(entity);
            }
        }

        synchronized (FileDownManager.downLoadList) {
            FileDownManager.downLoadList.addAll(downLoadList);
        }

        // If a worker is already running, it picks up the new entries after the earlier ones.
        startDownloadThread();
    }

    /**
     * Builds four sample entries for course "313" with fixed resIds, names and byte lengths,
     * creating the course folder under the current fileDir for each save path.
     */
    private static LinkedList<CourseDataEntity> getTestList(){
        LinkedList<CourseDataEntity> list = new LinkedList();
        CourseDataEntity data1 = new CourseDataEntity();
        data1.courseId = "313";
        data1.courseName = "yw测试课程";
        data1.userId = UserDataManager.getCurrentUserId();
        data1.resId = "561";
        data1.fileName = "know_device2_image1_en.jpg";
        data1.status = FileStatusWaiting;
        data1.start = 0;
        data1.length = 18714;
        File file = new File(fileDir,data1.courseId);
        if (!file.exists()) file.mkdirs();
        data1.savePath = new File(file,data1.fileName).getPath();
        list.add(data1);

        CourseDataEntity data2 = new CourseDataEntity();
        data2.courseId = "313";
        data2.courseName = "yw测试课程";
        data2.userId = UserDataManager.getCurrentUserId();
        data2.resId = "562";
        data2.fileName = "P90114-174952.jpg";
        data2.status = FileStatusWaiting;
        data2.start = 0;
        data2.length = 3305696;
        file = new File(fileDir,data2.courseId);
        if (!file.exists()) file.mkdirs();
        data2.savePath = new File(file,data2.fileName).getPath();
        list.add(data2);

        CourseDataEntity data3 = new CourseDataEntity();
        data3.courseId = "313";
        data3.courseName = "yw测试课程";
        data3.userId = UserDataManager.getCurrentUserId();
        data3.resId = "567";
        data3.fileName = "P90412-170103.jpg";
        data3.status = FileStatusWaiting;
        data3.start = 0;
        data3.length = 5356150;
        file = new File(fileDir,data3.courseId);
        if (!file.exists()) file.mkdirs();
        data3.savePath = new File(file,data3.fileName).getPath();
        list.add(data3);

        CourseDataEntity data4 = new CourseDataEntity();
        data4.courseId = "313";
        data4.courseName = "yw测试课程";
        data4.userId = UserDataManager.getCurrentUserId();
        data4.resId = "568";
        data4.fileName = "SVID_20190411_160010_1.mp4";
        data4.status = FileStatusWaiting;
        data4.start = 0;
        data4.length = 7682564;
        file = new File(fileDir,data4.courseId);
        if (!file.exists()) file.mkdirs();
        data4.savePath = new File(file,data4.fileName).getPath();
        list.add(data4);
        return list;
    }

    private static void checkFileDir(){
        // If the cache folder is null or missing, fileDir keeps whatever value it already had.
        File fileCacheDir = FileUtils.getFILECacheDir(MainApplication.getContext());
        if (fileCacheDir!=null && fileCacheDir.exists()){
            fileDir = new File(fileCacheDir,"course");
            if (!fileDir.exists()&&!fileDir.mkdirs()){
                fileDir = null;
            }
        }
    }

    private static void startDownloadThread(){
        // The check and the set happen under one lock so that two concurrent callers cannot both
        // start a worker.
        synchronized (downLoadList) {
            if (downloading){
                return;
            }
            downloading = true;// 开始下载
        }

        new Thread(){
            @Override
            public void run() {
                super.run();

                // 参数处理
                Map<String, String> headers = new HashMap<>();
                headers.put("User-Agent","Mozilla/4.0 (compatible; MSIE 5.0; Windows NT; DigExt)");
                headers.put("X-Auth-Token",UserDataManager.getCurrentToken());
                headers.put("X-Login-Org-ID",UserDataManager.getLoginOrgId());
                headers.put("X-Switch-Org-ID",UserDataManager.getSwitchOrgId());
                headers.put("X-App-UA","app.android.001");
                headers.put("X-Device-UUID",DeviceUtil.getDeviceId());
                headers.put("X-Language",StringManager.getInstance().getCurrentUploadLanguage());
                headers.put("X-Origin",UrlUtil.getBaseUrl());
                // 开始下载文件
                downloadFile(headers);

                // Clearing the record tells cancelDownload that no transfer is in progress.
                currentDownEntity = null;
                synchronized (downLoadList) {
                    downloading = false;// 下载完成
                    // Items queued after the queue was found empty still need a worker.
                    if (!stoped && downLoadList.size() > 0) startDownloadThread();
                }
            }
        }.start();
    }

    /**
     * Holds the class monitor for the whole transfer chain, including the recursive calls (the
     * monitor is reentrant), so cancelDownload blocks until this call returns.
     */
    private static void downloadFile(Map<String, String> headers){
        // 整个下载过程持有锁，取消下载时会等待当前下载结束
        synchronized (FileDownManager.class) {
            // 数据处理
            CourseDataEntity dataEntity;
            // An empty queue ends the recursion, and with it the worker's run.
            if (downLoadList == null || downLoadList.size() == 0) return;
            if (stoped) return;

            synchronized (downLoadList) {
                dataEntity = downLoadList.pollFirst();
            }

            // A null poll can only happen if the queue emptied after the size check; the recursive
            // call then hits the empty check and returns.
            if (dataEntity == null) {
                downloadFile(headers);
                return;
            }
            // The row is looked up by resId only; if cancelDownload has already deleted it, the
            // entry is skipped and the next one is taken.
            CourseDataEntity queryone = DBCourseDataHelper.getInstance().queryByResId(dataEntity.resId);
            if (queryone == null){
                downloadFile(headers);
                return;
            }

            currentDownEntity = queryone;
            File saveFile = null;
            long length = queryone.length;
            double progress = 0;
            InputStream inputStream = null;
            FileOutputStream outputStream = null;
            HttpURLConnection connection = null;

            try {
                // 置为下载中
                sendMsg(0,queryone.courseId,queryone.resId,FileStatusDownloading);
                queryone.status = FileStatusDownloading;
                DBCourseDataHelper.getInstance().update(queryone);

                File downDir = new File(fileDir, queryone.courseId);
                saveFile = new File(downDir, queryone.fileName);
                // Canonical paths are compared so a courseId or fileName containing ".." cannot
                // place the file outside fileDir; a failed check goes to the catch and marks the
                // entry failed.
                if (!isInsideDir(fileDir, downDir) || !isInsideDir(fileDir, saveFile)) {
                    throw new IOException("File path outside download directory: " + saveFile.getPath());
                }
                if (!downDir.exists()) downDir.mkdirs();

                // Any earlier copy is deleted, so every download starts from byte 0.
                if (saveFile.exists()){ // 文件已存在
                    saveFile.delete();
                }

                // 开始下载
                URL url = new URL(URLEncoderURI.encode(UrlUtil.getBaseUrl()+"/iteam/v2/fileresource/"+queryone.resId+"/download","UTF-8"));
                connection = (HttpURLConnection) url.openConnection();
                connection.setConnectTimeout(5000);
                // 添加请求头
                if (headers != null){
                    Set<Map.Entry<String, String>> entries = headers.entrySet();
                    for (Map.Entry<String, String> entry : entries){
                        connection.setRequestProperty(entry.getKey(),entry.getValue());
                    }
                }
                // Only 200 and 206 are treated as success.
                int responseCode = connection.getResponseCode();
                if (responseCode == HttpURLConnection.HTTP_OK||
                        responseCode == HttpURLConnection.HTTP_PARTIAL){ // 打开连接成功，开始写入本地文件
                    inputStream = connection.getInputStream();
                    outputStream = new FileOutputStream(saveFile,false);
                    byte[] buffer = new byte[8*1024];
                    int len;
                    long currentTimeMillis = System.currentTimeMillis();
                    long curLen = 0;
                    while ((len = inputStream.read(buffer)) != -1){
                        outputStream.write(buffer,0,len);
                        curLen += len;
                        // Progress events are throttled to at most one per 100 ms of wall time,
                        // however small the buffers are.
                        if (System.currentTimeMillis() - currentTimeMillis > 100){// 每隔0.1s记录进度
                            currentTimeMillis = System.currentTimeMillis();
                            // The fraction is based on the length stored in the record, not on the
                            // response, e.g. 2678075 bytes of a 5356150-byte record gives 0.5;
                            // with a stored length of 0, double division yields Infinity (NaN at 0
                            // bytes) rather than throwing.
                            progress = curLen*1.0/length;
                            sendMsg(progress,queryone.courseId,queryone.resId,FileStatusDownloading);
                        }
                        // 已取消，不标记为完成
                        if (stoped) return;
                    }

                    // The completion event always reports progress 1, even if the throttled events
                    // never reached it.
                    progress = 1;
                    queryone.status = FileStatusComplete;
                    queryone.savePath = saveFile.getPath();
                    queryone.time = System.currentTimeMillis();
                    DBCourseDataHelper.getInstance().update(queryone);
                    sendMsg(progress,queryone.courseId,queryone.resId,FileStatusComplete);
                }else { // 打开连接失败，下一个文件
                    // On any other status the record is marked as failed and the next item
                    // starts.
                    queryone.status = FileStatusFailed;
                    queryone.savePath = saveFile.getPath();
                    queryone.time = System.currentTimeMillis();
                    DBCourseDataHelper.getInstance().update(queryone);
                    sendMsg(progress,queryone.courseId,queryone.resId,FileStatusFailed);
                    connection.disconnect();
                    downloadFile(headers);
                    return;
                }
            } catch (IOException e) {
                e.printStackTrace();

                queryone.status = FileStatusFailed;
                queryone.savePath = saveFile.getPath();
                queryone.time = System.currentTimeMillis();
                DBCourseDataHelper.getInstance().update(queryone);
                sendMsg(progress,queryone.courseId,queryone.resId,FileStatusFailed);
            } finally {
                if (inputStream != null){
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (outputStream != null){
                    try {
                        outputStream.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (connection != null) connection.disconnect();
                // Each finished entry starts the next one through recursion in the same thread, so
                // the call stack grows by one frame per entry.
                downloadFile(headers);
            }
        }
    }

    private static boolean isInsideDir(File baseDir, File file) throws IOException {
        // Example: with base /c/course, the file /c/course2/x resolves to a path that does not
        // start with "/c/course/", so it is rejected; the base path itself is rejected too.
        String basePath = baseDir.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        return filePath.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator);
    }

    private static void sendMsg(double progress,String course_id,String res_id,int fileStatus){
        // The status is serialised to JSON with Gson and sent as EVENT_DOWN_STATUS_CHANGE; if no
        // EventsManager instance exists, the event is dropped.
        FileManager.CourseDataBean bean = new FileManager.CourseDataBean();
        bean.course_id = course_id;
        bean.res_id = res_id;
        bean.progress = progress;
        bean.fileStatus = fileStatus;

        if (EventsManager.sharedInstance != null){
            EventsManager.sharedInstance.sendEvent(EventsManager.EVENT_DOWN_STATUS_CHANGE,GsonUtil.toJson(bean));
        }
    }

    /**
     * 下载记录是否已存在
     */
    private static CourseDataEntity existInQueryList(CourseDataEntity queryone, List<CourseDataEntity> queryList) {
        // Returns the first stored row whose resId and courseId both match the entry; rows with a
        // null resId or courseId never match.
        for (CourseDataEntity entity : queryList) {
            if (entity.resId != null && entity.resId.equals(queryone.resId)
                    &&entity.courseId != null && entity.courseId.equals(queryone.courseId)) {
                return entity;
            }
        }
        return null;
    }

    /**
     * 取消下载
     */
    public static boolean cancelDownload(ArrayList<FileManager.CourseDataBean> beans){
        // True when one of the beans names the entry now being transferred, which decides whether
        // the worker must be stopped first.
        boolean inList = false;
        if (currentDownEntity != null && currentDownEntity.resId != null && currentDownEntity.courseId != null){
            for (FileManager.CourseDataBean bean : beans) {
                if (currentDownEntity.resId.equals(bean.res_id) && currentDownEntity.courseId.equals(bean.course_id)){
                    inList = true;
                }
            }
        }

        // 将传入的文件从下载队列中除去
        try {
            if (inList){
                    // 等待有效下载结束
                    stoped = true;
                    synchronized (FileDownManager.class) {
                        // The stopped worker has left the queue, so the restart below starts a new one.
                        stoped = false;
                        // Cleared so startDownloadThread launches a fresh worker instead of
                        // returning.
                        downloading = false;
                        synchronized (downLoadList) {
                            Iterator<CourseDataEntity> iterator = downLoadList.iterator();
                            while (iterator.hasNext()){
                                CourseDataEntity next = iterator.next();
                                for (FileManager.CourseDataBean bean : beans) {
                                    if (bean.res_id != null && bean.res_id.equals(next.resId) &&
                                            bean.course_id != null && bean.course_id.equals(next.courseId)) {
                                        iterator.remove();
                                        break;
                                    }
                                }
                            }

                            // The remaining entries are moved out and passed to startDownload,
                            // which sets their rows back to waiting and starts the worker. This is
                            // reentrant because the queue and class monitors are already held.
                            if (downLoadList.size() > 0){
                                LinkedList<CourseDataEntity> rest = new LinkedList<>(downLoadList);
                                downLoadList.clear();
                                startDownload(rest);
                            }
                        }
                    }
            }else{
                // No transfer matches the beans here, so queued entries are removed without
                // waiting for the download lock.
                synchronized (downLoadList) {
                    Iterator<CourseDataEntity> iterator = downLoadList.iterator();
                    while (iterator.hasNext()){
                        CourseDataEntity next = iterator.next();
                        for (FileManager.CourseDataBean bean : beans) {
                            if (bean.res_id != null && bean.res_id.equals(next.resId) &&
                                    bean.course_id != null && bean.course_id.equals(next.courseId)) {
                                iterator.remove();
                                break;
                            }
                        }
                    }
                }
            }

            // Rows are deleted for every bean, whether it was queued, in transfer or neither.
            for (FileManager.CourseDataBean bean : beans) {
                DBCourseDataHelper.getInstance().delete(bean.res_id, bean.course_id);
            }
            // True means every matching entry was removed and each bean's row deletion was
            // requested; any exception here is printed and yields false.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}

/*
 * Runs one language-resource update as a chain of steps on its own HandlerThread. A POST sends the
 * stored version and md5 to the server. The reply's version is compared with the stored one. Then
 * either one full zip or per-language module files are downloaded, the stored version and md5 are
 * refreshed, and the caller is notified. Each step posts the next message code to mHandler. The
 * network work runs in AsyncTasks whose background methods post back into that handler, and the
 * parsed reply is shared between steps through mOutput.
 */
package cn.com.garrivik.language.update;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import cn.com.garrivik.language.bean.UpdateItemLanguage;
import cn.com.garrivik.language.bean.UpdateItemModule;
import cn.com.garrivik.language.bean.UpdatePostInput;
import cn.com.garrivik.language.bean.UpdatePostOutput;
import cn.com.garrivik.language.config.Contant;
import cn.com.garrivik.language.config.UpdateStatus;
import cn.com.garrivik.language.manager.OnStringUpdateCallback;
import cn.com.garrivik.language.update.http.GetMethod;
import cn.com.garrivik.language.update.http.PostMethod;
import cn.com.garrivik.language.util.FileUtils;
import cn.com.garrivik.language.util.LogUtils;
import cn.com.garrivik.language.util.OnlineUtils;
import cn.com.garrivik.language.util.Preconditions;
import cn.com.garrivik.language.util.SharePreUtils;
import cn.com.garrivik.language.util.StrUtils;

import com.google.gson.Gson;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.HashMap;

import org.apache.http.entity.StringEntity;

public class UpdateManager {
    public static final String TAG = "UpdateManager";

    private static final String RESULT = "RESULT";
    private static final String RESULT_MSG = "RESULT_MSG";

    /**
     * Message codes for the steps, normally taken in this order; a failing step jumps straight to
     * UPDATE_OVER with a failure bundle.
     */
    private static final int UPDATE_POST = 1;
    private static final int UPDATE_CHECK = 2;
    private static final int UPDATE_DOWNLOAD = 3;
    private static final int UPDATE_FRESH = 4;
    private static final int UPDATE_OVER = 5;

    /**
     * Guards against a second concurrent run: startUpdate sets ING and startOver sets OVER, which
     * lets the next startUpdate proceed.
     */
    private UpdateStatus currentStatus = UpdateStatus.NONE;

    private Context mContext;
    private OnUpdateListener mListener;
    private OnStringUpdateCallback mCallback;

    private Handler mHandler;
    private HandlerThread mHandlerThread;


    private PostTask postTask;
    private GetAllTask getAllTask;
    private GetItemTask getItemTask;

    private String mZipPath;

    /**
     * Parsed server reply, written on PostTask's background thread and read by every later step;
     * it stays null if the post or parse fails.
     */
    private UpdatePostOutput mOutput;

    public void startUpdate(Context context, String zipPath, OnStringUpdateCallback callback, OnUpdateListener listener) {
        // A rejected start reports only through the callback; the listener is not called and the
        // running update is left untouched.
        if (currentStatus == UpdateStatus.ING) {
            callback.onError("update thread is running");
            return;
        }
        LogUtils.d(TAG + ":startUpdate:" + mZipPath);
        currentStatus = UpdateStatus.ING;
        mContext = context;
        mZipPath = zipPath;
        // The target path is prepared before any task writes under it.
        FileUtils.makeFile(mZipPath);
        mCallback = callback;
        mListener = listener;
        // A new HandlerThread is created for every run, because clear() quits the previous one at
        // the end of each run.
        initHandler();
        mHandler.sendMessage(mHandler.obtainMessage(UPDATE_POST));
    }

    private void initHandler() {
        mHandlerThread = new HandlerThread("Update_Thread");
        mHandlerThread.start();
        // Bound to the worker thread's looper, so the step methods run one at a time off the main
        // thread, in the order their messages arrive.
        mHandler = new Handler(mHandlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case UPDATE_POST:
                        startPost();
                        break;
                    case UPDATE_CHECK:
                        startCheck();
                        break;
                    case UPDATE_DOWNLOAD:
                        startDownload();
                        break;
                    case UPDATE_FRESH:
                        startFresh();
                        break;
                    case UPDATE_OVER:
                        // Only failures attach data; startFresh sends UPDATE_OVER without any, and
                        // getData then yields an empty Bundle, which startOver reads as success.
                        Bundle bundle = msg.getData();
                        startOver(bundle);
                        break;
                    default:
                        super.handleMessage(msg);
                        break;
                }
            }
        };
    }

    private void startPost() {
        LogUtils.d(TAG + " startPost:");
        postTask = new PostTask();
        // The request runs in an AsyncTask; its doInBackground posts UPDATE_CHECK when done, which
        // resumes the chain on the handler thread.
        postTask.execute();
    }

    private void startCheck() {
        LogUtils.d(TAG + " startCheck:");
        // A null reply or one without a version ends the run as "post exception".
        if (mOutput != null && mOutput.version != null) {
            String newVersion = mOutput.version;
            String oldVersion = SharePreUtils.getString(mContext, "pref_version");
            LogUtils.d(TAG + " startCheck:newVersion:" + newVersion + " oldVersion:" + oldVersion);
            // With no stored version (no run has completed yet), the download happens without
            // comparing versions.
            if (TextUtils.isEmpty(oldVersion)) {
                mHandler.sendMessage(mHandler.obtainMessage(UPDATE_DOWNLOAD));
            } else {
                // A negative result means the server's version is newer, e.g. stored "1.9" and
                // server "1.10" give -1, so the download runs; equal or older ends with "no new
                // version".
                int result = UpdateUtils.compareVersion(oldVersion, newVersion);
                if (result < 0) {
                    mHandler.sendMessage(mHandler.obtainMessage(UPDATE_DOWNLOAD));
                } else {
                    Message msg = mHandler.obtainMessage(UPDATE_OVER);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean(RESULT, false);
                    bundle.putString(RESULT_MSG, "no new version");
                    msg.setData(bundle);
                    mHandler.sendMessage(msg);
                }
            }

        } else {
            Message msg = mHandler.obtainMessage(UPDATE_OVER);
            Bundle bundle = new Bundle();
            bundle.putBoolean(RESULT, false);
            bundle.putString(RESULT_MSG, "post exception");
            msg.setData(bundle);
            mHandler.sendMessage(msg);
        }
    }

    private void startDownload() {
        LogUtils.d(TAG + " startDownload:");
        boolean isErr = false;
        // isAll equal to 0 selects the single archive at urlAll; any other value selects
        // per-language modules from the language list. A missing URL or an empty list falls
        // through to the "get data error" report below.
        if (mOutput.isAll == 0) {
            if (!TextUtils.isEmpty(mOutput.urlAll)) {
                getAllTask = new GetAllTask();
                getAllTask.execute();
                return;
            } else {
                isErr = true;
            }

        } else {
            if (mOutput.language != null && mOutput.language.size() > 0) {
                getItemTask = new GetItemTask();
                getItemTask.execute();
                return;
            } else {
                isErr = true;
            }
        }
        if (isErr) {
            Message msg = mHandler.obtainMessage(UPDATE_OVER);
            Bundle bundle = new Bundle();
            bundle.putBoolean(RESULT, false);
            bundle.putString(RESULT_MSG, "get data error");
            msg.setData(bundle);
            mHandler.sendMessage(msg);
        }
    }

    private void startFresh() {
        LogUtils.d(TAG + " startFresh:");
        // The new md5 and version are saved only after a download step succeeded; getRequest sends
        // them back on the next run.
        SharePreUtils.setString(mContext, "pref_md5", mOutput.md5All);
        SharePreUtils.setString(mContext, "pref_version", mOutput.version);
        mHandler.sendMessage(mHandler.obtainMessage(UPDATE_OVER));
    }

    private void startOver(Bundle bundle) {
        LogUtils.d(TAG + " startOver:");
        // Status is set before the listener and callback run, so either may start a new update
        // from inside its handler.
        currentStatus = UpdateStatus.OVER;
        if (bundle == null) {
            mListener.onOver(false);
            mCallback.onError("unkown exception");
        } else {
            // A bundle without RESULT counts as success, because of the default value true.
            if (bundle.getBoolean(RESULT, true)) {
                mListener.onOver(true);
                mCallback.onFinish();
            } else {
                mListener.onOver(false);
                mCallback.onError(bundle.getString(RESULT_MSG));
            }
        }
        clear();
    }

    private void clear() {
        if (mHandler != null) {
            mHandler.removeCallbacks(null);
        }
        if (mHandlerThread != null) {
            // Quitting the looper drops any messages still queued, so no step runs after
            // startOver.
            mHandlerThread.quit();
        }
    }

    /**
     * Accepts a name only if it stays a single path component, so names from the server reply
     * cannot climb out of mZipPath; "../x", "a\\b" and ".." are all rejected.
     */
    private static boolean isSafeName(String s) {
        return s != null && !s.contains("/") && !s.contains("\\")
                && !s.equals(".") && !s.equals("..");
    }

    private UpdatePostInput getRequest() {
        // The flag is cleared as soon as the first request is built, even if that request later
        // fails, so every later request reports not-first.
        boolean first = SharePreUtils.getBoolean(mContext, "pref_first", true);
        if (first) {
            SharePreUtils.setBoolean(mContext, "pref_first", false);
        }
        UpdatePostInput input = new UpdatePostInput();
        // the server expects 0 on the very first request, 1 afterwards
        input.isFirst = first ? 0 : 1;
        // Both values are those saved by startFresh after the last successful run.
        input.md5 = SharePreUtils.getString(mContext, "pref_md5");
        input.clientVer = SharePreUtils.getString(mContext, "pref_version");
        return input;
    }

    private class PostTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            // The post URL comes from preferences and falls back to a built-in address when none
            // is stored.
            PostMethod postMethod = new PostMethod(mContext,
                    SharePreUtils.getString(mContext, Contant.PREF_POST_URL, "http://203.0.113.18/post/Query_Res"));
            UpdatePostInput input = getRequest();
            LogUtils.d(TAG + " PostTask post:" + input.clientVer);
            try {
                String requestJson = UpdateUtils.toJson(input);
                StringEntity stringEntity = new StringEntity(requestJson, "UTF-8");
                postMethod.setEntity(stringEntity);
                String result = null;
                byte[] results = postMethod.execute();
                if (!Preconditions.checkNotNull(results)) {
                    result = new String(results, "UTF-8");
                }
                if (!TextUtils.isEmpty(result)) {
                    // mOutput is assigned only when the reply body is non-empty.
                    mOutput = new Gson().fromJson(result, UpdatePostOutput.class);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Sent in finally so the check step runs even after an exception; startCheck turns
                // a missing reply into a failure.
                mHandler.sendMessage(mHandler.obtainMessage(UPDATE_CHECK));
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            LogUtils.d(TAG + " PostTask onPostExecute");
        }
    }


    private class GetAllTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            LogUtils.d(TAG + " GetAllTask:" + mOutput.urlAll);
            byte[] bytes = null;
            try {
                GetMethod getMethod = new GetMethod(mContext, mOutput.urlAll);
                bytes = getMethod.execute();
            } catch (Exception e) {
                LogUtils.d(TAG + " parse" + e);
            }
            // Unzipping happens only when a target path is set, bytes arrived and their md5
            // matches md5All from the reply.
            boolean ret = (mZipPath != null);
            ret = ret && (bytes != null);
            boolean isMd5 = OnlineUtils.isSameMd5(bytes, mOutput.md5All);
            ret = ret && isMd5;
            if (ret) {
                LogUtils.d(TAG + " GetAllTask: success");
                InputStream inputStream = new ByteArrayInputStream(bytes);
                ret = UpdateUtils.unZip(inputStream, mZipPath);
            }
            // A failed unzip also takes the error branch; files already extracted before the
            // failure stay on disk.
            if (ret) {
                mHandler.sendMessage(mHandler.obtainMessage(UPDATE_FRESH));
            } else {
                LogUtils.d(TAG + " GetAllTask: error");
                Message msg = mHandler.obtainMessage(UPDATE_OVER);
                Bundle bundle = new Bundle();
                bundle.putBoolean(RESULT, false);
                bundle.putString(RESULT_MSG, " get data error");
                msg.setData(bundle);
                mHandler.sendMessage(msg);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            LogUtils.d(TAG + " GetAllTask onPostExecute");
        }
    }

    private class GetItemTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            LogUtils.d(TAG + " GetItemTask:");
            // Counts modules written in this run. If every module is skipped because its recorded
            // md5 already matches, the count stays 0 and the run ends with an error.
            int success = 0;
            for (UpdateItemLanguage item : mOutput.language) {
                // Languages without modules are skipped, and so are languages whose name fails
                // isSafeName.
                if (item.module != null && item.module.size() > 0) {
                    String name = item.name;
                    if (!isSafeName(name)) {
                        LogUtils.d(TAG + " skip invalid name:" + name);
                        continue;
                    }
                    // Each language gets its own directory and an md5 record file, both derived
                    // from mZipPath and the language name.
                    String path = StrUtils.getItemDir(mZipPath, name);
                    String md5Path = StrUtils.getMd5File(mZipPath, name);
                    LogUtils.d(TAG + " name:" + name + " path:" + path + " md5:" + md5Path);
                    try {
                        HashMap<String, String> md5Map = new HashMap<>();
                        File file = new File(md5Path);
                        // md5Map maps module name to the md5 of the copy on disk; without a record
                        // file it starts empty, so every module is fetched.
                        if (file.exists()) {
                            md5Map = StrUtils.analsysData(new FileInputStream(file));
                        }
                        for (UpdateItemModule module : item.module) {
                            if (!isSafeName(module.module_name)) {
                                LogUtils.d(TAG + " skip invalid module:" + module.module_name);
                                continue;
                            }
                            // A module whose recorded md5 equals the server's, ignoring case, is
                            // not downloaded again.
                            if (md5Map != null && md5Map.containsKey(module.module_name)) {
                                String md5 = md5Map.get(module.module_name);
                                if (md5 != null && md5.equalsIgnoreCase(module.md5)) {
                                    continue;
                                }
                            }
                            GetMethod getMethod = new GetMethod(mContext, module.url);
                            byte[] bytes = getMethod.execute();
                            // Only bytes matching the module's md5 are written; the map is updated
                            // so the record describes the new file.
                            if (OnlineUtils.isSameMd5(bytes, module.md5)) {
                                LogUtils.d(TAG + " getItemTask success " + module.module_name);
                                FileUtils.makeFile(path, module.module_name + Contant.SUFFIX);
                                InputStream inputStream = new ByteArrayInputStream(bytes);
                                FileUtils.writeFile(new File(StrUtils.getPath(mZipPath, name, module.module_name)), inputStream);
                                md5Map.put(module.module_name, module.md5);
                                success++;
                            } else {
                                LogUtils.d(TAG + " getItemTask error " + module.module_name);
                            }
                        }
                        // The record is rewritten once per language and keeps entries for
                        // unchanged modules too.
                        FileUtils.writeFile(new File(md5Path), md5Map);
                    } catch (Exception e) {
                        LogUtils.d(TAG + " parse" + e);
                    }

                }
            }
            if (success > 0) {
                mHandler.sendMessage(mHandler.obtainMessage(UPDATE_FRESH));
            } else {
                LogUtils.d(TAG + " GetItemTask: error");
                Message msg = mHandler.obtainMessage(UPDATE_OVER);
                Bundle bundle = new Bundle();
                bundle.putBoolean(RESULT, false);
                bundle.putString(RESULT_MSG, " get data error");
                msg.setData(bundle);
                mHandler.sendMessage(msg);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            LogUtils.d(TAG + " GetItemTask onPostExecute");
        }
    }

    /**
     * Receives true only when the run ends in success; it is called on the update thread just
     * before the string callback.
     */
    public interface OnUpdateListener {
        void onOver(boolean isSuccess);
    }
}

/*
 * Downloads a file over HTTP on a background thread and writes it to a given file, replacing any
 * existing content. Progress and results are sent as Messages to a Handler, which relays them to
 * the DownLoadCallBack stored from the latest call. A successful download reports a connected
 * event, then one progress event per chunk read, then a final event with size equal to total. A
 * non-200 response or an IOException reports an error with the HTTP code or -100.
 */
package cn.com.garrivik.app.helper;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.com.garrivik.app.common.http.helper.UrlUtil;
import cn.yw.library.utils.URLEncoderURI;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class DownLoadHelper {

    /**
     * Message codes used between the download thread and the Handler; arg1 and arg2 carry numbers
     * and obj carries text or the connection.
     */
    private static final int MSG_WHAT_DOWN_ERROR = 1999;
    private static final int MSG_WHAT_DOWNLOADING = 2000;
    private static final int MSG_WHAT_CONNECTED = 2001;

    /**
     * Stored per call, so a second download on the same instance redirects all later events,
     * including the first download's, to the newer callback.
     */
    private DownLoadCallBack downLoadCallBack;

    /**
     * Created with no Looper argument, so it binds to the Looper of the thread that constructs
     * this helper; that thread needs a Looper, and every callback runs on it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_WHAT_DOWN_ERROR:
                    if(downLoadCallBack != null){
                        downLoadCallBack.onError(msg.arg1,(String)msg.obj);
                    }
                    break;
                case MSG_WHAT_CONNECTED:
                    if(downLoadCallBack != null){
                        downLoadCallBack.onConnected((HttpURLConnection)msg.obj);
                    }
                    break;
                case MSG_WHAT_DOWNLOADING:
                    if(downLoadCallBack != null){
                        downLoadCallBack.onDownload(msg.arg1,msg.arg2);
                    }
                    break;
            }
        }
    };

    /**
     * An empty or null URL returns at once and no callback is ever called.
     */
    public void downLoadUtils(final Map<String,String> header, final String downUrl, final File saveFile, DownLoadCallBack downLoadCallBack) {
        if(TextUtils.isEmpty(downUrl)){
            return;
        }
        this.downLoadCallBack = downLoadCallBack;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Absolute http and https URLs are used as given; anything else is treated as a
                // path and appended to the app's base URL.
                String baseUrl = downUrl.startsWith("http://") || downUrl.startsWith("https://") ? downUrl : UrlUtil.getBaseUrl() + downUrl;

                try {
                    URL url = new URL(URLEncoderURI.encode(baseUrl,"UTF-8"));
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    try {
                    // Limits only the time to connect, at 5 seconds.
                    connection.setConnectTimeout(5 * 1000);
                    if (header != null && header.size() > 0) {
                        for (Map.Entry<String,String> entry : header.entrySet()){
                            connection.setRequestProperty(entry.getKey(), entry.getValue());
                        }
                    }
                    int code = connection.getResponseCode();
                    if (code == HttpURLConnection.HTTP_OK) {
                        if(handler != null){
                            // Sends the open connection to the callback before the body is read,
                            // so the callback can inspect headers.
                            Message.obtain(handler,MSG_WHAT_CONNECTED, connection).sendToTarget();
                        }
                        // Can be -1 when the server sends no length, and that value is then
                        // reported as the total.
                        int totalSize = connection.getContentLength();
                        InputStream inputStream = connection.getInputStream();
                        OutputStream outputStream = null;
                        try {
                        outputStream = new FileOutputStream(saveFile, false);
                        // Reads in chunks of up to 1 MB, sending one progress message per read.
                        byte buffer[] = new byte[1024 * 1024];
                        int temp;
                        int progress = 0;
                        while ((temp = inputStream.read(buffer)) != -1) {
                            outputStream.write(buffer, 0, temp);
                            // Running byte count; it is an int, like the message arguments that
                            // carry it.
                            progress += temp;
                            if(handler != null){
                                Message.obtain(handler,MSG_WHAT_DOWNLOADING,progress,totalSize,null).sendToTarget();
                            }
                        }
                        if(handler != null){
                            // The closing message reports total over total, so a listener sees a
                            // finished state once the stream ends.
                            Message.obtain(handler,MSG_WHAT_DOWNLOADING,totalSize,totalSize,null).sendToTarget();
                        }
                        } finally {
                            inputStream.close();
                            if (outputStream != null) {
                                outputStream.close();
                            }
                        }
                    }else{
                        if(handler != null){
                            // Non-200 responses report the HTTP status as the error code.
                            Message.obtain(handler,MSG_WHAT_DOWN_ERROR,code,0,"文件下载失败").sendToTarget();
                        }
                    }
                    } finally {
                        connection.disconnect();
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                    // Any IOException, from opening the URL to writing the file, is reported with
                    // code -100.
                    Message.obtain(handler,MSG_WHAT_DOWN_ERROR,-100,0,"文件下载出现错误").sendToTarget();
                }
            }
        }).start();
    }

    /**
     * Progress values arrive as ints from the Message and are widened to long here.
     */
    public interface DownLoadCallBack {
        void onConnected(HttpURLConnection connection);
        void onDownload(long progress ,long totalSize);
        void onError(int code,String msg);
    }
}

/*
 * Configures AndServer multipart uploads: at most 1 GiB per file and 1 GiB in total, with upload
 * temp files written to a subfolder of the app cache.
 */
package cn.com.garrivik.wtpserver.http.config;

import android.content.Context;

import com.yanzhenjie.andserver.framework.config.Multipart;
import com.yanzhenjie.andserver.framework.config.WebConfig;

import java.io.File;

public class HttpServiceConfig implements WebConfig {

    @Override
    public void onConfig(Context context, Delegate delegate) {
        // 1024 * 1024 * 1024 is 1,073,741,824 bytes; 1024 * 10 is the in-memory limit of 10,240
        // bytes.
        delegate.setMultipart(Multipart.newBuilder()
                .allFileMaxSize(1024 * 1024 * 1024)
                .fileMaxSize(1024 * 1024 * 1024)
                .maxInMemorySize(1024 * 10)
                .uploadTempDir(new File(context.getCacheDir(), "_server_upload_cache_"))
                .build());
    }
}

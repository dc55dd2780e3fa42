/*
 * Streams one file from a URL into the driver folder on OkHttp's background threads and reports
 * through a DownloadTaskListener. download resets the FileData counters, builds the request and
 * enqueues it. The callback copies the body to disk while feeding a SHA-1 digest, and pushes
 * running totals into the same FileData through a local ProgressListener. It then either sends a
 * done report or deletes the file and reports failure.
 */
package cn.com.garrivik.wtpserver.http.downloader;

import cn.com.garrivik.wtpserver.util.FileUtils;
import cn.com.garrivik.wtpserver.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads one driver file: GET fileData.url with the given headers into
 * driver/&lt;driverId&gt;/&lt;last segment of the url&gt;, on OkHttp's threads.
 */
public class DownloadTask {
    /**
     * One client for every task, so all downloads share its connection and thread pools.
     */
    private static final OkHttpClient client = new OkHttpClient();

    /**
     * Each chunk is reported through updateProgress; the last report has downloadDone set. A
     * failed request, a status other than 2xx or a sha1 that does not match goes to downloadFiled
     * instead, and the partial file is removed. Throws when the local file cannot be made.
     */
    public void download(final FileData fileData, HashMap<String, String> headers, final DownloadTaskListener listener) throws IOException {
        String[] split = fileData.url.split("/");
        fileData.localFile = split[split.length - 1];
        // Reset before the request so a FileData reused from an earlier attempt starts at zero and
        // not done.
        fileData.bytesDownload = 0;
        fileData.downloadDone = false;
        final File file = FileUtils.getDriverFile(fileData.driverId, fileData.localFile);

        Request.Builder builder = new Request.Builder().url(fileData.url);
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                // OkHttp refuses a null value, so a header with none is left out.
                if (header.getValue() != null) {
                    builder.header(header.getKey(), header.getValue());
                }
            }
        }

        final ProgressListener progressListener = new ProgressListener() {
            @Override
            public void update(long bytesRead, long contentLength, boolean done) {
                // The listener always receives the same FileData object, updated in place, on the
                // OkHttp thread.
                fileData.bytesDownload = bytesRead;
                fileData.contentLength = contentLength;
                fileData.downloadDone = done;
                listener.updateProgress(fileData);
            }
        };

        client.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Logger.e(e);
                failed();
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    // A non-2xx code or a missing body fails without writing the file;
                    // try-with-resources still closes the body on this early return.
                    if (!response.isSuccessful() || body == null) {
                        Logger.e("download " + fileData.url + ": " + response.code());
                        failed();
                        return;
                    }
                    MessageDigest digest = MessageDigest.getInstance("SHA-1");
                    // OkHttp gives -1 when the server sends no length, so chunk reports may carry
                    // -1.
                    long contentLength = body.contentLength();
                    long bytesRead = 0;
                    // The output stream is closed at the end of this inner block, before the hash
                    // check, so failed() deletes a closed file.
                    try (InputStream in = body.byteStream(); FileOutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8 * 1024];
                        int len;
                        while ((len = in.read(buffer)) != -1) {
                            out.write(buffer, 0, len);
                            digest.update(buffer, 0, len);
                            // E.g. a 20,000-byte body read in full 8 KiB chunks reports 8192,
                            // 16384, then 20000.
                            bytesRead += len;
                            progressListener.update(bytesRead, contentLength, false);
                        }
                    }
                    // A null or empty sha1 skips the check; case is ignored because toHex yields
                    // lowercase.
                    if (fileData.sha1 != null && fileData.sha1.length() > 0
                            && !fileData.sha1.equalsIgnoreCase(toHex(digest.digest()))) {
                        Logger.e("sha1 mismatch: " + fileData.url);
                        failed();
                        return;
                    }
                    // Passing bytesRead as the length makes the final report exact even when the
                    // header gave -1.
                    progressListener.update(bytesRead, bytesRead, true);
                } catch (IOException | NoSuchAlgorithmException e) {
                    Logger.e(e);
                    failed();
                }
            }

            private void failed() {
                file.delete();
                listener.downloadFiled(fileData);
            }
        });
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // %02x on a Byte adds 256 to negatives, so -1 gives "ff" and 10 gives "0a"; a SHA-1
            // digest makes 40 characters.
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}

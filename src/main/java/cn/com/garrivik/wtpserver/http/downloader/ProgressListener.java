/*
 * Callback taking the bytes read so far, the total content length and a done flag.
 */
package cn.com.garrivik.wtpserver.http.downloader;

public interface ProgressListener {
    void update(long bytesRead, long contentLength, boolean done);
}

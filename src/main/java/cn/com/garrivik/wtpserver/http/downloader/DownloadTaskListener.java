/*
 * Per-file download callbacks: progress updates, and downloadFiled when a file fails.
 */
package cn.com.garrivik.wtpserver.http.downloader;

public interface DownloadTaskListener {
    void updateProgress(FileData fileData);

    void downloadFiled(FileData fileData);
}

/*
 * Adds one callback, passed the whole list, once the download chain passes its last file.
 */
package cn.com.garrivik.wtpserver.http.downloader;

import java.util.ArrayList;

public interface FileDownloaderListener extends DownloadTaskListener {
    void downloadCompleted(ArrayList<FileData> fileData);
}

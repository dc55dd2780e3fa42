/*
 * Downloads a list of files one at a time by recursion: each file gets its own DownloadTask, and
 * the next index starts only when the current file reports done or fails. Progress and failures
 * are forwarded to the caller's listener, and downloadCompleted fires once the index runs past the
 * end.
 */
package cn.com.garrivik.wtpserver.http.downloader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class FileDownloader {

    public void startDownload(ArrayList<FileData> fileData, HashMap<String, String> header, FileDownloaderListener listener) {
        download(fileData, header, 0, listener);
    }

    private void download(ArrayList<FileData> fileData, HashMap<String, String> header, int position, FileDownloaderListener listener) {
        // An empty list reaches downloadCompleted straight away.
        if (position < fileData.size()) {
            FileData file = fileData.get(position);
            try {
                DownloadTask downloadTask = new DownloadTask();
                downloadTask.download(file, header, new DownloadTaskListener() {
                    @Override
                    public void updateProgress(FileData file) {
                        if (file.downloadDone) {
                            // The next file starts before the listener hears about this one, so if
                            // tasks call back synchronously, later files' events can reach the
                            // listener first.
                            download(fileData, header, position + 1, listener);
                        }
                        listener.updateProgress(file);
                    }

                    @Override
                    public void downloadFiled(FileData file) {
                        download(fileData, header, position + 1, listener);
                        listener.downloadFiled(file);
                    }
                });
            } catch (IOException e) {
                download(fileData, header, position + 1, listener);
                listener.downloadFiled(file);
            }
        } else {
            listener.downloadCompleted(fileData);
        }
    }
}

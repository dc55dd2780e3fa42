/*
 * Mutable record of one file to download; FileDownloader moves to the next file once its
 * downloadDone reads true.
 */
package cn.com.garrivik.wtpserver.http.downloader;

public class FileData {
    public int id;
    public String localFile;
    public int driverId;
    public String url;
    public String type;
    public String sha1;
    public long contentLength;
    public long bytesDownload;
    public boolean downloadDone;
    public int ci;
}

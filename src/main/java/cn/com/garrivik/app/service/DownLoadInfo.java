/*
 * Plain mutable holder for a URL, a save path, and the int values length and start.
 */
package cn.com.garrivik.app.service;

public class DownLoadInfo {
    public String url;
    public String savePath;
    public int length;
    public int start;
}

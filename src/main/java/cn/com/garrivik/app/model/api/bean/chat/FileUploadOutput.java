/*
 * Holds an integer size and a download_url string, with no logic.
 */
package cn.com.garrivik.app.model.api.bean.chat;

public class FileUploadOutput {
    public int size;
    public String download_url;
}

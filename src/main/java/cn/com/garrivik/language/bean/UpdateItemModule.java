/*
 * One module entry: name, download URL and its md5 string.
 */
package cn.com.garrivik.language.bean;

public class UpdateItemModule {
    public String module_name;
    public String url;
    public String md5;
}

/*
 * Fields posted for an update check: client version, md5, isFirst flag.
 */
package cn.com.garrivik.language.bean;

public class UpdatePostInput {

    public String clientVer;

    public String md5;

    public int isFirst;
}

/*
 * Update check reply: version, full-package md5 and URL, per-language entries, and an isAll flag.
 */
package cn.com.garrivik.language.bean;

import java.util.List;

public class UpdatePostOutput {
    public String version;
    public String md5All;
    public String urlAll;
    public List<UpdateItemLanguage> language;

    public int isAll;
}

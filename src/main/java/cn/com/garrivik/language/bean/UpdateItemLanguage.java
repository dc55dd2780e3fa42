/*
 * One named language in an update reply, with its downloadable modules.
 */
package cn.com.garrivik.language.bean;

import java.util.List;

public class UpdateItemLanguage {
    public String name;
    public List<UpdateItemModule> module;
}

/*
 * Languages list and the current one's index in it, -1 if unmatched.
 */
package cn.com.garrivik.language.bean;

import cn.com.garrivik.language.config.LanguageModule;

import java.util.ArrayList;
import java.util.List;

public class LanguageItem {
    public int index = -1;
    public List<LanguageModule> allStr = new ArrayList<>();
}

/*
 * Wraps an ArrayList of ApplyService records in lists, which stays null until assigned.
 */
package cn.com.garrivik.app.model.api.bean.applyservice;

import cn.com.garrivik.user.module.bean.ApplyService;

import java.util.ArrayList;

public class ApplyServiceOutput {
    public ArrayList<ApplyService> lists;
}

/*
 * Turns a role identifier into a localized display name from string resources.
 */
package cn.com.garrivik.app.helper;

import android.content.Context;
import android.text.TextUtils;

import cn.com.garrivik.ibolo1.R;

/**
 * @Package: cn.com.garrivik.app.helper
 * @ClassName: RoleTransHelper
 * @Description: 权限标识转化帮助类
 */
public class RoleTransHelper {

    /**
     * 根据权限标识获取权限名
     */
    public static String getRoleByName(Context context, String name){
        // Starts from the input itself, so a null, empty or unrecognized identifier is returned
        // unchanged.
        String roleName = name;
        if(!TextUtils.isEmpty(name)){
            if("ab_app_employee".equals(name)){
                roleName = context.getString(R.string.employee);
            }else if("ab_app_vip".equals(name)){
                roleName = context.getString(R.string.vip);
            }else if("ab_app_guest".equals(name)){
                roleName = context.getString(R.string.guest);
            }
        }
        return roleName;
    }
}

/*
 * Opens the system settings page for this app, using a package: URI built from the activity's
 * package name.
 */
package cn.yw.library.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * 描述：打开系统界面
 */
public class StartSystemActivityUtil {

    /**
     * 打开本应用的系统详情（权限设置）页
     */
    public static void startAppDetailActivity(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The activity must be non-null, because it supplies both the package name and the context
        // that starts the page.
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }
}

/*
 * Delegates to NetUtil.checkNet, so both methods give the same answer for any context.
 */
package cn.yw.library.utils;

import android.content.Context;

/**
 * 描述：网络是否可用（同 {@link NetUtil#checkNet(Context)}）
 */
public class NetWorkUtils {

    public static boolean isNetworkConnected(Context context) {
        return NetUtil.checkNet(context);
    }
}

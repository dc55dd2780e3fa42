/*
 * Converts dp values and dimension resources into pixels using the context's display metrics.
 */
package cn.yw.library.utils;

import android.content.Context;
import android.util.TypedValue;

/**
 * 描述：尺寸转换
 */
public class DensityUtils {

    /**
     * dp 转 px
     */
    public static int dp2px(Context context, float dpValue) {
        // The cast truncates: 3 dp at density 1.5 is 4.5, giving 4.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dpValue, context.getResources().getDisplayMetrics());
    }

    /**
     * dimen资源 转 px
     */
    public static int dimensResId2Px(Context context, int dimenResId) {
        return context.getResources().getDimensionPixelSize(dimenResId);
    }
}

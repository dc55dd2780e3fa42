/*
 * A text bar laid over an activity's content. makeText builds a padded, centered TextView with the
 * style's background. show attaches it to the chosen parent or the content root and schedules
 * hideRunnable after the style's duration, and cancel removes it. The view and runnable persist,
 * so the same message can be shown again.
 */
package cn.yw.library.msg;

import android.app.Activity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 描述：显示在界面顶部（标题栏下方）的消息条，显示一段时间后自动消失
 */
public class AppMsg {
    private final Activity activity;
    private final TextView view;
    private Style style;
    private ViewGroup parent;
    private ViewGroup.LayoutParams layoutParams;
    /**
     * A single instance, so removeCallbacks can find and drop a pending hide.
     */
    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            cancel();
        }
    };

    private AppMsg(Activity activity) {
        this.activity = activity;
        view = new TextView(activity);
        // 10 dp in pixels, e.g. 20 px at density 2.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                activity.getResources().getDisplayMetrics());
        view.setPadding(padding, padding, padding, padding);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
    }

    public static AppMsg makeText(Activity context, CharSequence text, Style style) {
        AppMsg msg = new AppMsg(context);
        msg.style = style;
        msg.view.setText(text);
        msg.view.setBackgroundResource(style.background);
        return msg;
    }

    /**
     * 消息条放入的父布局，不设置时放在Activity内容区
     */
    public void setParent(ViewGroup parent) {
        this.parent = parent;
    }

    public void setLayoutParams(ViewGroup.LayoutParams layoutParams) {
        this.layoutParams = layoutParams;
    }

    public void setText(CharSequence text) {
        view.setText(text);
    }

    public void setTextColor(int color) {
        view.setTextColor(color);
    }

    public View getView() {
        return view;
    }

    /**
     * 显示消息条；已在显示时重新计时
     */
    public void show() {
        // Drops a pending hide so a repeated show restarts the full duration.
        view.removeCallbacks(hideRunnable);
        // Parent and params apply only when attaching; while shown, setParent or setLayoutParams
        // change nothing until after cancel.
        if (view.getParent() == null) {
            ViewGroup target = parent != null ? parent
                    : (ViewGroup) activity.findViewById(android.R.id.content);
            ViewGroup.LayoutParams params = layoutParams != null ? layoutParams
                    : new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            target.addView(view, params);
        }
        // Moves it to the last child slot so it draws over earlier siblings.
        view.bringToFront();
        // Runs on the UI thread after duration milliseconds.
        view.postDelayed(hideRunnable, style.duration);
    }

    /**
     * 立即移除消息条
     */
    public void cancel() {
        view.removeCallbacks(hideRunnable);
        ViewGroup current = (ViewGroup) view.getParent();
        if (current != null) {
            current.removeView(view);
        }
    }

    public static class Style {
        private final int duration;
        private final int background;

        /**
         * @param duration   显示时长（毫秒）
         * @param background 背景颜色资源id
         */
        public Style(int duration, int background) {
            this.duration = duration;
            this.background = background;
        }
    }
}

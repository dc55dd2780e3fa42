/*
 * A web view that shows a thin horizontal progress bar along its visible top and drives it from
 * page-load progress. Each constructor calls initProgress, which builds a 3dp full-width bar, adds
 * it as a child and installs a ProgressWebChromeClient that holds that bar. onScrollChanged moves
 * the bar to the current scroll offset so it stays in view. Callers that need their own chrome
 * client pass a ProgressWebChromeClient subclass to setProgressWebChromeClient, which first hands
 * it the bar.
 */
package cn.com.garrivik.app.widget.webview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import cn.com.garrivik.ibolo1.R;
import cn.yw.library.utils.DensityUtils;

import im.delight.android.webview.AdvancedWebView;

public class ProgressWebView extends AdvancedWebView {

    private ProgressBar mProgressBar;

    public ProgressBar getProgressBar() {
        return mProgressBar;
    }

    public ProgressWebView(Context context) {
        super(context);
        initProgress(context);
    }

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initProgress(context);
    }

    public ProgressWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initProgress(context);
    }

    private void initProgress(Context context) {
        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // WebView is an AbsoluteLayout, so addView converts these params into AbsoluteLayout
        // params, which onScrollChanged then casts and moves.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup
                .LayoutParams.MATCH_PARENT, DensityUtils.dp2px(context, 3f));
        mProgressBar.setLayoutParams(layoutParams);
        Drawable drawable = context.getResources().getDrawable(R.drawable.web_progress_bar_states);
        mProgressBar.setProgressDrawable(drawable);
        addView(mProgressBar);
        setWebChromeClient(new ProgressWebChromeClient(mProgressBar));
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        AbsoluteLayout.LayoutParams layoutParams = (AbsoluteLayout.LayoutParams)
                mProgressBar.getLayoutParams();
        // Placing the bar at the scroll offset keeps it pinned to the visible top; after scrolling
        // down 500px it sits at y = 500 in content coordinates.
        layoutParams.x = l;
        layoutParams.y = t;
        mProgressBar.setLayoutParams(layoutParams);
        super.onScrollChanged(l, t, oldl, oldt);
    }

    /**
     * Replaces the client set in initProgress; the bar is attached first so the subclass's
     * progress callbacks have one to update.
     */
    public void setProgressWebChromeClient(ProgressWebChromeClient child) {
        child.setProgressBar(mProgressBar);
        setWebChromeClient(child);
    }

    public static class ProgressWebChromeClient extends WebChromeClient {

        private ProgressBar progressBar;

        /**
         * Leaves progressBar null until setProgressBar is called.
         */
        public ProgressWebChromeClient() {
        }

        public ProgressWebChromeClient(ProgressBar progressBar) {
            this.progressBar = progressBar;
        }

        public void setProgressBar(ProgressBar progressBar) {
            this.progressBar = progressBar;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Only 100 hides the bar; any lower value makes it visible again and sets it, so a
            // reload shows the bar again after the previous page finished.
            if (newProgress == 100) {
                progressBar.setVisibility(GONE);
            } else {
                if (progressBar.getVisibility() == GONE) {
                    progressBar.setVisibility(VISIBLE);
                }
                progressBar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }
    }
}

/*
 * Activity that reads a URL and a title from its extras, then in init sets the toolbar title and
 * loads the URL into a WebView with JavaScript on; it has no loading view and fetches no data of
 * its own.
 */
package cn.com.garrivik.app.module.user.control;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.com.garrivik.app.common.base.activity.BaseAppActivity;
import cn.com.garrivik.ibolo1.R;
import cn.yw.library.helper.ToolBarUtil;

/**
 * Shows one web page (user agreement, privacy policy, ...) under a toolbar with its title. Extras:
 * "web_view_url" and "title". Links open in the same view.
 */
public class WebViewNormalActivity extends BaseAppActivity {

    public static final String WEB_VIEW_URL = "web_view_url";
    public static final String TITLE = "title";

    private String url;
    private String title;
    private WebView webView;

    @Override
    protected void getBundleExtras(Bundle extras) {
        // extras is read without a null check, so the activity has to be started with extras.
        url = extras.getString(WEB_VIEW_URL);
        title = extras.getString(TITLE);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_web_view_normal;
    }

    @Override
    protected void findView(View view) {
        webView = (WebView) view.findViewById(R.id.webView);
    }

    @Override
    protected void init() {
        ToolBarUtil.setToolBarAttrs(this, toolbar, title, 1);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        // With no URL extra the page stays blank.
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    public void loadNetData() {

    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before super.onDestroy so its resources are released; the null
        // check covers the case where findView never set it.
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}

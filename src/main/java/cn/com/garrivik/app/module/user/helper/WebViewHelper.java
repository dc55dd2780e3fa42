/*
 * Fetches the signed-in user's profile, turns it into a watermark name, and hands the result both
 * to an optional callback and to the web page by calling window.resolveWaterPromise with the given
 * promise id. The request goes through HttpHelper using a token-bearing UserService. Request
 * failures reach only the callback, and the page is not called.
 */
package cn.com.garrivik.app.module.user.helper;

import android.webkit.WebView;

import cn.com.garrivik.app.model.api.bean.user.UserInfoOutput;
import cn.com.garrivik.app.model.api.service.UserService;
import cn.com.garrivik.user.helper.CheckHelper;
import cn.yw.library.http.HttpHelper;
import cn.yw.library.http.ProgressSubscriber;
import cn.yw.library.http.RequestCallBack;
import cn.yw.library.http.RetrofitHelper;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

public class WebViewHelper {

    /**
     * 发送用户水印名称给web页面
     */
    public static void sendUserWater2Web(final WebView webView, final String token, final String promiseId, final RequestCallBack<String> requestCallBack) {
        // Without a WebView no request is sent, and the callback is never called.
        if (webView == null) {
            return;
        }
        Observable<UserInfoOutput> observable = RetrofitHelper.tokenCreate(UserService.class).getUserInfo();
        new HttpHelper().observable(observable).subscriber(new ProgressSubscriber<UserInfoOutput>() {
            @Override
            protected void onSucceed(UserInfoOutput output) {
                // If the response has no user, neither the callback nor the page gets an answer.
                if (output != null && output.user != null) {
                    String account = output.user.name;
                    String nickName = output.user.nickname;
                    if (!account.equals(output.user.fullname)) {
                        if (CheckHelper.accoutIsEmail(account)) {
                            account = nickName + "@" + account.split("@")[0];
                        } else if (account.length() >= 4) {
                            account = nickName + "@" + account.substring(account.length() - 4);
                        } else {
                            account = nickName + "@" + account;
                        }
                    }

                    JSONObject paramObj = new JSONObject();
                    try {
                        paramObj.put("waterName", account);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                    final String jsonStr = paramObj.toString();
                    if (requestCallBack != null) {
                        requestCallBack.onSucceed(jsonStr);
                    }

                    // The script is handed to the WebView through post, so loadUrl runs from the
                    // view's message queue.
                    webView.post(new Runnable() {
                        @Override
                        public void run() {
                            // The promise id goes in as a quoted JSON string, so a null id arrives
                            // as the text "null", and the watermark JSON goes in as an object
                            // literal.
                            String url = "javascript:window.resolveWaterPromise(" + toScriptLiteral(JSONObject.quote(String.valueOf(promiseId))) + "," + toScriptLiteral(jsonStr) + ")";
                            webView.loadUrl(url);
                        }
                    });

                }
            }

            @Override
            protected void onFailed(int errorType, int errorCode, String errorInfo, Throwable e) {
                super.onFailed(errorType, errorCode, errorInfo, e);
                if (requestCallBack != null) {
                    requestCallBack.onFailed(errorType, errorCode, errorInfo, e);
                }
            }
        });

    }

    /**
     * 将JSON文本中的百分号转为脚本转义形式，避免javascript: URL解码时改变其内容
     */
    private static String toScriptLiteral(String json) {
        return json.replace("%", "\\u0025");
    }

}

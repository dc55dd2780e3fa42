/*
 * Exposes HTTP calls and session helpers to React Native JavaScript as a native module. Each HTTP
 * verb method gets an Observable from NativeNetworkService through RetrofitHelper.tokenCreate,
 * passing the URL, the JS header map and the body. It runs that Observable through HttpHelper with
 * a ProgressSubscriber and settles the JS promise from onSucceed or onFailed. postUri and getUri
 * resolve with a JSON string holding the raw body and the headers from transformHeader. putUri,
 * patchUri and deleteUri resolve with a map parsed from the body. The other methods build
 * token-bearing URLs from UrlUtil and UserDataManager, read or store org ids, and request camera
 * permission.
 */
package cn.com.garrivik.ibolo1.NativeNativeBridge;

import android.text.TextUtils;

import cn.com.garrivik.app.common.http.helper.UrlUtil;
import cn.com.garrivik.app.model.manager.UserDataManager;
import cn.yw.library.helper.permission.PermissionCallBack;
import cn.yw.library.helper.permission.PermissionCameraHelper;
import cn.yw.library.http.ApiException;
import cn.yw.library.http.HttpHelper;
import cn.yw.library.http.ProgressSubscriber;
import cn.yw.library.http.RetrofitHelper;
import cn.yw.library.utils.GsonUtil;
import cn.yw.library.utils.LogUtil;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

import rx.Observable;

public class NativeNetworking extends ReactContextBaseJavaModule {

    private ReactApplicationContext mContent;

    public NativeNetworking(ReactApplicationContext reactContext) {
        super(reactContext);
        mContent = reactContext;
    }

    @Override
    public String getName() {
        // JavaScript looks the module up by this string, for example
        // NativeModules.NativeNetworking, so renaming it breaks every JS caller.
        return "NativeNetworking";
    }

    /**
     * post请求
     * @param url       请求路径
     * @param head      请求header
     * @param body      请求body
     * @param promise   请求回调
     */
    @ReactMethod
    public void postUri(String url, ReadableMap head, String body, final Promise promise){
        // head.toHashMap() turns the JS header object into a Java map, which posturi receives with
        // the url and the raw body string; a null head throws here before any request is built.
        Observable<Response<String>> observable = RetrofitHelper.tokenCreate(NativeNetworkService.class)
                .posturi(url, head.toHashMap(),body);
        new HttpHelper()
                .observable(observable)
                .subscriber(new ProgressSubscriber<Response<String>>() {
                    @Override
                    protected void onSucceed(Response<String> response) {
                        // Retrofit's isSuccessful is true only for 2xx codes; any other status
                        // goes to the else branch, which rejects with the text ApiException.getMsg
                        // gives for that status code.
                        if (response.isSuccessful()) {
                            // The headers are serialised to a string before being put in the map,
                            // so the resolved JSON carries both the body and the header JSON as
                            // string values, and JS must parse the outer string and then each
                            // inner value.
                            String  header = GsonUtil.toJson(transformHeader(response));
                            String  body = response.body();
                            Map<String, String> map = new HashMap<>();
                            map.put("response", body);
                            map.put("header", header);
                            promise.resolve(GsonUtil.toJson(map));
                        } else {
                            String msg = ApiException.getMsg(response.code());
                            promise.reject(msg);
                        }
                        // The response is logged after the promise is settled, on both the 2xx and
                        // the non-2xx branch.
                        LogUtil.e(response.toString());
                    }

                    @Override
                    protected void onFailed(int code, int errorCode, String msg, Throwable e) {
                        // super.onFailed runs before the promise is settled, so the base
                        // subscriber's failure handling still happens.
                        super.onFailed(code, errorCode, msg, e);
                        LogUtil.e(e.toString());
                        // Only errorCode 110545 takes this branch: the throwable is cast to
                        // ApiException and the JSON text of its data object replaces msg as the
                        // rejection message; in both branches the rejection code is errorCode as a
                        // string.
                        if (errorCode == 110545) {
                            JSONObject jsonObject = ((ApiException) e).getDataObj();
                            promise.reject(String.valueOf(errorCode), jsonObject.toString(), e);
                        } else {
                            promise.reject(String.valueOf(errorCode), msg, e);
                        }
                    }
                });
    }

    /**
     * GET counterpart of postUri with no body; on a 2xx response it resolves with the same
     * response/header JSON string.
     */
    @ReactMethod
    public void getUri(String url, ReadableMap head, final Promise promise){
        Observable<Response<String>> observable = RetrofitHelper.tokenCreate(NativeNetworkService.class)
                .geturi(url, head.toHashMap());
        new HttpHelper()
                .observable(observable)
                .subscriber(new ProgressSubscriber<Response<String>>() {
                    @Override
                    protected void onSucceed(Response<String> response) {
                        if (response.isSuccessful()) {
                            String  header = GsonUtil.toJson(transformHeader(response));
                            String  body = response.body();
                            Map<String, String> map = new HashMap<>();
                            map.put("response", body);
                            map.put("header", header);
                            promise.resolve(GsonUtil.toJson(map));
                        } else {
                            // Unlike postUri, a non-2xx status rejects with the HTTP reason phrase
                            // from response.message() rather than ApiException.getMsg, and nothing
                            // is logged.
                            promise.reject(response.message());
                        }
                    }

                    @Override
                    protected void onFailed(int code, int errorCode, String msg, Throwable e) {
                        super.onFailed(code, errorCode, msg, e);
                        LogUtil.e(e.toString());
                        // The rejection code here is the code argument, where the other verbs use
                        // errorCode.
                        promise.reject(String.valueOf(code), msg, e);
                    }
                });
    }
    /**
     * PUT request that resolves with a ReactDataConvertion map built from the body instead of a
     * JSON string; the response headers are not passed back to JS.
     */
    @ReactMethod
    public void putUri(String url, ReadableMap head, String body, final Promise promise){
        Observable<Response<String>> observable = RetrofitHelper.tokenCreate(NativeNetworkService.class)
                .puturi(url, head.toHashMap(),body);
        new HttpHelper()
                .observable(observable)
                .subscriber(new ProgressSubscriber<Response<String>>() {
                    @Override
                    protected void onSucceed(Response<String> response) {
                        if (response.isSuccessful()) {
                            try {
                                // A non-empty body must be a JSON object; an empty body resolves
                                // as an empty map. An array or non-JSON text throws
                                // JSONException, and the promise rejects with the parser's
                                // message. On success the promise resolves with a converted map,
                                // not with the string shape of postUri and getUri.
                                JSONObject jsonObject = new JSONObject(response.body() == null ? "{}" : response.body());
                                promise.resolve(ReactDataConvertion.convertJsonToMap(jsonObject));
                            } catch (JSONException e) {
                                promise.reject(e.getMessage());
                            }
                        } else {
                            // Non-2xx statuses reject with ApiException.getMsg text as in postUri;
                            // unlike patchUri and deleteUri, this method does not log the
                            // response.
                            String msg = ApiException.getMsg(response.code());
                            promise.reject(msg);
                        }
                    }

                    @Override
                    protected void onFailed(int code, int errorCode, String msg, Throwable e) {
                        super.onFailed(code, errorCode, msg, e);
                        LogUtil.e(e.toString());
                        promise.reject(String.valueOf(errorCode), msg, e);
                    }
                });
    }

    /**
     * Same flow as putUri through the patchUri call of NativeNetworkService, with the same body
     * parsing rules, and the response is logged after the promise is settled.
     */
    @ReactMethod
    public void patchUri(String url, ReadableMap head, String body, final Promise promise){
        Observable<Response<String>> observable = RetrofitHelper.tokenCreate(NativeNetworkService.class)
                .patchUri(url, head.toHashMap(),body);
        new HttpHelper()
                .observable(observable)
                .subscriber(new ProgressSubscriber<Response<String>>() {
                    @Override
                    protected void onSucceed(Response<String> response) {
                        if (response.isSuccessful()) {
                            try {
                                JSONObject jsonObject = new JSONObject(response.body() == null ? "{}" : response.body());
                                promise.resolve(ReactDataConvertion.convertJsonToMap(jsonObject));
                            } catch (JSONException e) {
                                promise.reject(e.getMessage());
                            }
                        } else {
                            String msg = ApiException.getMsg(response.code());
                            promise.reject(msg);
                        }
                        LogUtil.e(response.toString());
                    }

                    @Override
                    protected void onFailed(int code, int errorCode, String msg, Throwable e) {
                        super.onFailed(code, errorCode, msg, e);
                        LogUtil.e(e.toString());
                        promise.reject(String.valueOf(errorCode), msg, e);
                    }
                });
    }

    /**
     * Sends the body string with the delete call too; a JSON-object body resolves as a converted
     * map and a null body as an empty map, as in patchUri.
     */
    @ReactMethod
    public void deleteUri(String url, ReadableMap head, String body, final Promise promise){
        Observable<Response<String>> observable = RetrofitHelper.tokenCreate(NativeNetworkService.class)
                .deleteUri(url, head.toHashMap(),body);
        new HttpHelper()
                .observable(observable)
                .subscriber(new ProgressSubscriber<Response<String>>() {
                    @Override
                    protected void onSucceed(Response<String> response) {
                        if (response.isSuccessful()) {
                            try {
                                JSONObject jsonObject = new JSONObject(response.body() == null ? "{}" : response.body());
                                promise.resolve(ReactDataConvertion.convertJsonToMap(jsonObject));
                            } catch (JSONException e) {
                                promise.reject(e.getMessage());
                            }
                        } else {
                            String msg = ApiException.getMsg(response.code());
                            promise.reject(msg);
                        }
                        LogUtil.e(response.toString());
                    }

                    @Override
                    protected void onFailed(int code, int errorCode, String msg, Throwable e) {
                        super.onFailed(code, errorCode, msg, e);
                        LogUtil.e(e.toString());
                        promise.reject(String.valueOf(errorCode), msg, e);
                    }

                });
    }

    /**
     * 给URL后面添加token
     * @param uri
     * @param promise
     */
    @ReactMethod
    public void addTokenToUrl(String uri, final Promise promise){
        // A null or empty uri rejects without a code. Otherwise the result is base URL + "/" + uri
        // plus three query parameters, with the separator chosen by whether uri already has a "?":
        // "docs/a.pdf" gives base/docs/a.pdf?token=T&login_org_id=L&org_change_id=S, and "a?x=1"
        // gives base/a?x=1&token=T&login_org_id=L&org_change_id=S. A null value from
        // UserDataManager appears as the text null.
        if (uri == null || uri.length() == 0) {
            promise.reject("uri is null");
            return;
        }
        if (uri.contains("?")) {
            promise.resolve(UrlUtil.getBaseUrl()+"/"+ uri +"&token=" + UserDataManager.getCurrentToken()+"&login_org_id="+ UserDataManager.getLoginOrgId()+"&org_change_id="+UserDataManager.getSwitchOrgId());
        } else {
            promise.resolve(UrlUtil.getBaseUrl()+"/"+ uri + "?token=" + UserDataManager.getCurrentToken()+"&login_org_id="+ UserDataManager.getLoginOrgId()+"&org_change_id="+UserDataManager.getSwitchOrgId());
        }
    }


    /**
     * 给URL后面添加token
     * @param uri
     * @param promise
     */
    @ReactMethod
    public void addTokenToUrlWithoutDomain(String uri, final Promise promise){
        // Same checks and suffix as addTokenToUrl, but uri is used as given with no base URL in
        // front: "p?x=1" gives "p?x=1&token=T&login_org_id=L&org_change_id=S".
        if (uri == null || uri.length() == 0) {
            promise.reject("uri is null");
            return;
        }
        if (uri.contains("?")) {
            promise.resolve(uri + "&token=" + UserDataManager.getCurrentToken()+"&login_org_id="+ UserDataManager.getLoginOrgId()+"&org_change_id="+UserDataManager.getSwitchOrgId());
        } else {
            promise.resolve(uri + "?token=" + UserDataManager.getCurrentToken()+"&login_org_id="+ UserDataManager.getLoginOrgId()+"&org_change_id="+UserDataManager.getSwitchOrgId());
        }
    }

    @ReactMethod
    public void getAuthToken(final Promise promise){
        // Resolves with whatever getCurrentToken returns, including null or an empty string; this
        // method never rejects.
        promise.resolve(UserDataManager.getCurrentToken());
    }
    /**
     * 给URL后面添加token
     * @param uri
     * @param promise
     */
    @ReactMethod
    public void addTokenForDocumentsPreView(String uri, final Promise promise){
        // Builds the same URL as addTokenToUrl, except that the org parameters are named
        // loginorgid and switchorgid instead of login_org_id and org_change_id.
        if (uri == null || uri.length() == 0) {
            promise.reject("uri is null");
            return;
        }
        if (uri.contains("?")) {
            promise.resolve(UrlUtil.getBaseUrl()+"/"+ uri +"&token=" + UserDataManager.getCurrentToken()+"&loginorgid="+ UserDataManager.getLoginOrgId()+"&switchorgid="+UserDataManager.getSwitchOrgId());
        } else {
            promise.resolve(UrlUtil.getBaseUrl()+"/"+ uri + "?token=" + UserDataManager.getCurrentToken()+"&loginorgid="+ UserDataManager.getLoginOrgId()+"&switchorgid="+UserDataManager.getSwitchOrgId());
        }
    }

    @ReactMethod
    public void cloudDomain(final Promise promise){
        // Resolves with UrlUtil.getBaseUrl(), the same prefix that addTokenToUrl and
        // addTokenForDocumentsPreView put before "/".
        promise.resolve(UrlUtil.getBaseUrl());
    }

    @ReactMethod
    public void requestPermission(final Promise promise){
        // The values it settles with differ from PermissionManager.requestCameraPermission: a
        // grant resolves "success" and a denial rejects with code and message "failed".
        PermissionCameraHelper.requestPermission(getCurrentActivity(), true, new PermissionCallBack() {
            @Override
            public void granted() {
                promise.resolve("success");
            }

            @Override
            public void denied() {
                promise.reject("failed", "failed");
            }
        });
    }

    @ReactMethod
    public void setLastLoginOrg(String orgId){
        // Stores the id as given and returns nothing to JS; the add-token methods read the login
        // org id through UserDataManager.getLoginOrgId.
        UserDataManager.saveloginOrgId(orgId);
    }

    @ReactMethod
    public void setSwitchOrgID(String orgId){
        UserDataManager.saveSwitchOrgId(orgId);
    }

    @ReactMethod
    public void getSwitchOrgID(final Promise promise){
        String switchOrgID = UserDataManager.getSwitchOrgId();
        // TextUtils.isEmpty treats both null and "" as empty, so either case rejects with code and
        // message "empty"; getLastLoginOrgID has no such check and resolves whatever getLoginOrgId
        // returns.
        if (TextUtils.isEmpty(switchOrgID)) {
            promise.reject("empty", "empty");
        }else {
            promise.resolve(switchOrgID);
        }

    }

    @ReactMethod
    public void getLastLoginOrgID(final Promise promise){
        promise.resolve(UserDataManager.getLoginOrgId());
    }




    /**
     * Keeps each header under its original name, looking up its values by the lower-case name.
     */
    private Map<String, List<String>> transformHeader(Response<?> response) {
        // names() gives each header name as the server sent it, while OkHttp's toMultimap keys are
        // lower-case, so each name is lowered to find its values: "Content-Type" is looked up as
        // "content-type" and put back under "Content-Type".
        Set<String> headerNames = response.headers().names();
        Map<String, List<String>> multimap = response.headers().toMultimap();
        Map<String, List<String>> transformMap = new HashMap<>();
        for (String header : headerNames) {
            String lowerHeader = header.toLowerCase();
            if (multimap.containsKey(lowerHeader)) {
                // A header that appears more than once keeps all of its values in the one list
                // that the multimap groups under its key.
                transformMap.put(header, multimap.get(lowerHeader));
            }
        }
        return transformMap;
    }

}

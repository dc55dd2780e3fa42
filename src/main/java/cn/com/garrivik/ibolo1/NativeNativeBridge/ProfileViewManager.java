/*
 * Exposes profile and settings actions to React Native as a native module. Its methods open native
 * screens, read and write stored user data, preferences and per-organization fingerprint and
 * cipher records, and settle JS promises. Screen launches go through readyGo or readyGoForResult,
 * which both skip the launch when no activity is current. setUserEmailAndPhone keeps its promise
 * in setPhoneAndEmailPromise, and the activity listener added in the constructor settles and
 * clears it when the phone and email screen returns. The constructor also forwards language
 * changes to JS as events through EventsManager.
 */
package cn.com.garrivik.ibolo1.NativeNativeBridge;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.com.garrivik.app.config.LanguageConfig;
import cn.com.garrivik.app.model.api.bean.platform.ItPlatformOutput;
import cn.com.garrivik.app.model.api.service.UserService;
import cn.com.garrivik.app.model.db.entity.HostAuthEncryption;
import cn.com.garrivik.app.model.db.entity.UserInfoEntity;
import cn.com.garrivik.app.model.db.helper.HostAuthEncryptionHelper;
import cn.com.garrivik.app.model.manager.AppDataManager;
import cn.com.garrivik.app.model.manager.UserDataManager;
import cn.com.garrivik.app.module.user.control.AboutUsActivity;
import cn.com.garrivik.app.module.user.control.AreaSwitchActivity;
import cn.com.garrivik.app.module.user.control.LanguageActivity;
import cn.com.garrivik.app.module.user.control.UserInfoActivity;
import cn.com.garrivik.ibolo1.MainApplication;
import cn.com.garrivik.ibolo1.R;
import cn.com.garrivik.language.manager.StringManager;
import cn.com.garrivik.user.config.CapabilityConfig;
import cn.com.garrivik.user.module.control.DeviceToken.ConfigUserPhoneEmailActivity;
import cn.com.garrivik.user.module.control.LoginActivity;
import cn.com.garrivik.user.module.control.ModifyPswActivity;
import cn.yw.library.helper.SPHelper;
import cn.yw.library.helper.permission.PermissionCallBack;
import cn.yw.library.helper.permission.PermissionMultiHelper;
import cn.yw.library.http.HttpHelper;
import cn.yw.library.http.ProgressSubscriber;
import cn.yw.library.http.RetrofitHelper;
import cn.yw.library.utils.GsonUtil;
import cn.yw.library.utils.LogUtil;
import cn.yw.library.utils.StringUtils;
import cn.yw.library.utils.ToastUtil;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

import rx.Observable;

public class ProfileViewManager extends ReactContextBaseJavaModule {
    /**
     * The same context passed to the constructor; it is used to register the activity result
     * listener.
     */
    private ReactApplicationContext mContext;
    protected StringManager strMan;
    /**
     * The promise of the one pending setUserEmailAndPhone call. It is written in a UI-thread task
     * and resolved or rejected, then nulled, by onActivityResult.
     */
    private Promise setPhoneAndEmailPromise;

    public ProfileViewManager(ReactApplicationContext reactContext) {
        super(reactContext);
        mContext = reactContext;
        // LanguageConfig holds a single static listener, so each new instance of this module
        // replaces the previous one. Each change is sent on as a LANGUAGE_CHANGED event whose JSON
        // payload names the language as currentLanguage and didMount do, like {"currentLanguage":"en"}.
        LanguageConfig.languageChangeListener = new LanguageConfig.LanguageChangeListener() {
            @Override
            public void onAreaChanged(String networkEnv) {
                HashMap<String, String> mapJson = new HashMap<>();
                mapJson.put("currentLanguage", LanguageConfig.EN.equals(networkEnv) ? "en" : "zh-Hans");
                // When EventsManager has no shared instance, the event is dropped without notice;
                // errors while sending are only printed.
                if (EventsManager.sharedInstance != null) {
                    try {
                        EventsManager.sharedInstance.sendEvent(EventsManager.LANGUAGE_CHANGED, GsonUtil.toJson(mapJson));
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        };
        // This listener receives results for activities started from the React host, so the
        // request code check limits it to the phone and email screen that readyGoForResult starts.
        mContext.addActivityEventListener(new ActivityEventListener() {
            @Override
            public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
                if (requestCode == ConfigUserPhoneEmailActivity.request_for_set_phone_and_email){
                    // RESULT_OK resolves with an empty string; any other result code rejects with
                    // "canceled".
                    if (resultCode == Activity.RESULT_OK){
                        if (setPhoneAndEmailPromise != null){
                            setPhoneAndEmailPromise.resolve("");
                        }
                    }else {
                        if (setPhoneAndEmailPromise != null) {
                            setPhoneAndEmailPromise.reject("error","canceled");
                        }
                    }
                    // Cleared even when no promise was pending, so a second result with the same
                    // request code cannot settle the same promise again.
                    setPhoneAndEmailPromise = null;
                }
            }
            @Override
            public void onNewIntent(Intent intent) {

            }
        });
    }

    @Override
    public String getName() {
        // JS finds this module under this name in NativeModules.
        return "ProfileViewManager";
    }


    /*
     *   打开个人信息页面
     */
    @ReactMethod
    public void openProfileSetting(String userNickName){
        Bundle bundle = new Bundle();
        // The nick name reaches the user info screen as the MINE_NICK_NAME extra.
        bundle.putString("MINE_NICK_NAME", userNickName);
        readyGo(UserInfoActivity.class,bundle);
    }

    @ReactMethod
    public void openLanguage(boolean isLan){
        // With no current activity this returns silently, and JS gets no sign that nothing opened.
        Activity currentActivity = getCurrentActivity();
        if(currentActivity == null){
            return;
        }
        currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // true opens the language picker; false opens the area switch screen.
                if(isLan){
                    readyGo(LanguageActivity.class);
                }else{
                    readyGo(AreaSwitchActivity.class);
                }
            }
        });
    }

    @ReactMethod
    public void currentLanguage(Promise promise){
        // Resolves with the i18n locale string exactly as StringManager returns it.
        promise.resolve(StringManager.getInstance().getI18nLocal());
    }

    @ReactMethod
    public void currentRegion(Promise promise){
        ItPlatformOutput.ItPlatformData itPlatformData = AppDataManager.getCachedPlatformService();
        String currentPlatform = LanguageConfig.getPlatform();
        String currentRegion="";
        // The search runs only when the cached platform list is non-empty and the current platform
        // is known. Otherwise the region stays empty. Each platform's url is compared to the
        // current platform without regard to case, and the first match wins.
        if(itPlatformData!=null&&itPlatformData.platforms!=null&&itPlatformData.platforms.size()>0&&currentPlatform!=null){
            Iterator<ItPlatformOutput.ItPlatform> platformIterator=itPlatformData.platforms.iterator();
            while (platformIterator.hasNext()) {
                ItPlatformOutput.ItPlatform platform=platformIterator.next();
                if(platform.url.equalsIgnoreCase(currentPlatform)){
                    // Any current language other than "en" takes the Chinese name.
                    if("en".equals(StringManager.getInstance().getCurrentLanguage())) {
                        currentRegion = platform.name.en;
                    }else {
                        currentRegion = platform.name.zh;
                    }
                    break;
                }
            }
        }
        // The JSON text is assembled by hand. For example, a matched English name Europe gives
        // {"platform":"android", "region":"Europe"}, and no match gives an empty region.
        promise.resolve("{\"platform\":\"android\", \"region\":\"" + currentRegion + "\"}");
    }

    @ReactMethod
    public void openResetPsw(){
        Activity currentActivity = getCurrentActivity();
        if(currentActivity == null){
            return;
        }
        currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                readyGo(ModifyPswActivity.class);
            }
        });
    }

    @ReactMethod
    public void openCustomeService(){
        Activity currentActivity = getCurrentActivity();
        if(currentActivity == null){
            return;
        }
        currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Camera and storage permissions are asked for together. The feedback screen opens
                // whether they are granted or denied, and a denial also shows a hint toast through
                // the application context.
                PermissionMultiHelper.requestPermission(currentActivity, new PermissionCallBack() {
                    @Override
                    public void granted() {
                        FeedbackAPI.openFeedbackActivity();
                    }

                    @Override
                    public void denied() {
                        FeedbackAPI.openFeedbackActivity();
                        Context appContext = currentActivity.getApplicationContext();
                        ToastUtil.showToast(appContext, appContext.getString(R.string.feedback_no_permision_hint));
                    }
                }, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        });
    }

    @ReactMethod
    public void openApOnline(String station, String agent, String ssid, String band, String swVer){
        // Only writes a debug log; the arguments are ignored and JS gets no reply.
        LogUtil.d("openApOnline not support");
    }

    @ReactMethod
    public void openAbout(){
        Activity currentActivity = getCurrentActivity();
        if(currentActivity == null){
            return;
        }
        currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                readyGo(AboutUsActivity.class);
            }
        });
    }

    @ReactMethod
    public void logout(){//暂不处理回调了，直接跳转登陆就可以
        Activity currentActivity = getCurrentActivity();
        if(currentActivity == null){
            return;
        }
        currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // All three steps run in this order in one UI-thread task:
                // MainApplication.appExit, then userlogout with a callback that ignores its error,
                // then the login screen, without waiting for the logout callback.
                MainApplication.appExit();
                UserDataManager.userlogout(new UserDataManager.LogoutCallback() {
                    @Override
                    public void didLogout(String err) {

                    }
                });
                readyGo(LoginActivity.class);
            }
        });
    }


    @ReactMethod
    public void userLogout(){
        // Runs the same steps as logout, but on the calling thread and without checking for a
        // current activity first. readyGo still skips the launch when no activity is current.
        MainApplication.appExit();
        UserDataManager.userlogout(new UserDataManager.LogoutCallback() {
            @Override
            public void didLogout(String err) {
            }
        });
        readyGo(LoginActivity.class);
    }

    /*
     *   获取本地用户信息
     */
    @ReactMethod
    public void getUserInfoFromDB(Promise promise){
        // Rejects when no user is stored. Otherwise the entity is turned into Gson JSON, parsed
        // into a JSONObject and converted to a React map, so nested fields reach JS as nested
        // maps.
        UserInfoEntity userInfo = UserDataManager.getCurrentUserInfo();
        if(userInfo == null){
            promise.reject("userInfo is empty", "userInfo is empty");
            return;
        }
        try {
            //复杂嵌套
            promise.resolve(ReactDataConvertion.convertJsonToMap(new JSONObject(GsonUtil.toJson(userInfo))));
        } catch (JSONException e) {
            e.printStackTrace();
            promise.reject(e.getMessage(), e.getMessage());
        }
    }


    // get current user information and token
    @ReactMethod
    public void exchangeAuthToken(final Promise promise){
        // The exchange request is built through RetrofitHelper.tokenCreate and run through
        // HttpHelper with a ProgressSubscriber.
        Observable<Response<String>> tokenExchange = RetrofitHelper.tokenCreate(UserService.class).exchangeToken();
        new HttpHelper().observable(tokenExchange)
                .subscriber(new ProgressSubscriber<Response<String>>() {
                    @Override
                    public void onSucceed(Response<String> response) {
                        if(response.isSuccessful()){
                            // Only a successful HTTP response saves its X-Auth-Token header as the
                            // current token.
                            UserDataManager.saveCurrentToken(response.headers().get("X-Auth-Token"));
                        }
                        // The stored user is read even when the response was not successful. So an
                        // unsuccessful reply still resolves with the stored user as JSON text, or
                        // rejects with code 404 when no user is stored.
                        UserInfoEntity userInfo = UserDataManager.getCurrentUserInfo();
                        if(userInfo != null){
                            promise.resolve(GsonUtil.toJson(userInfo));
                        }else{
                            promise.reject("404", "current user not found");
                        }
                    }

                    @Override
                    protected void onFailed(int code, int bizCode, String message, Throwable e) {
                        // Rejects with the failure message used as both the code and the message.
                        promise.reject(message, message);
                    }
                });
    }

    @ReactMethod
    public void userRevoke(Promise promise){
        UserDataManager.removeCurrentUser();
        // Resolves with an empty string as soon as removeCurrentUser returns.
        promise.resolve("");
    }


    @ReactMethod
    public void openBeep(boolean playBeep, Promise promise){
        // Beep and vibrate flags are kept under fixed preference keys. getBeepOpen and
        // getVibrateOpen read those keys and default to true when nothing was saved.
        SPHelper.saveBooleanData("preferences_play_beep", playBeep);
        promise.resolve("");
    }

    @ReactMethod
    public void openVibrate(boolean vibrate, Promise promise){
        SPHelper.saveBooleanData("preferences_vibrate", vibrate);
        promise.resolve("");
    }

    @ReactMethod
    public void openUseFingerprint(boolean open,String orgId,Promise promise){
        // The lookup uses the orgId (an empty one falls back to the switched org) and current user,
        // as the getters read. When records exist, only the first is updated and its cipher is kept.
        String  currentOrgId=UserDataManager.getSwitchOrgId();
        if(StringUtils.isEmpty(orgId)){
            orgId=currentOrgId;
        }
        List<HostAuthEncryption> encryptions = HostAuthEncryptionHelper.getInstance().
                queryHostAuthEncryption(orgId,UserDataManager.getCurrentUserId());
        if(encryptions.size() == 0){
            HostAuthEncryption encryption = new HostAuthEncryption();
            encryption.adminId = UserDataManager.getCurrentUserId();
            encryption.orgId = orgId;
            // A new record starts with an empty cipher until setHostEncryption stores one.
            encryption.cipher = "";
            encryption.useFingerprint = open;
            HostAuthEncryptionHelper.getInstance().save(encryption);
        }else{
            HostAuthEncryption encryption = encryptions.get(0);
            encryption.useFingerprint = open;
            HostAuthEncryptionHelper.getInstance().update(encryption);
        }
        promise.resolve("");
    }


    @ReactMethod
    public void setHostEncryption(String encryption,String orgId,Promise promise){
        String  currentOrgId=UserDataManager.getSwitchOrgId();
        // An empty orgId falls back to the switched org, so records are looked up by org and the
        // current user id, as in the other fingerprint and cipher methods.
        if(StringUtils.isEmpty(orgId)){
            orgId=currentOrgId;
        }
        List<HostAuthEncryption> encryptions = HostAuthEncryptionHelper.getInstance().
                queryHostAuthEncryption(orgId,UserDataManager.getCurrentUserId());
        if(encryptions.size() == 0){
            // A new record starts with fingerprint turned off. An existing first record keeps its
            // fingerprint flag, and only its cipher is replaced.
            HostAuthEncryption authEncryption = new HostAuthEncryption();
            authEncryption.adminId = UserDataManager.getCurrentUserId();
            authEncryption.cipher = encryption;
            authEncryption.orgId = orgId;
            authEncryption.useFingerprint = false;
            HostAuthEncryptionHelper.getInstance().save(authEncryption);
        }else{
            HostAuthEncryption authEncryption = encryptions.get(0);
            authEncryption.cipher = encryption;
            HostAuthEncryptionHelper.getInstance().update(authEncryption);
        }
        promise.resolve("");
    }

    @ReactMethod
    public void getBeepOpen(Promise promise){
        promise.resolve(SPHelper.getBooleanData("preferences_play_beep", true));
    }

    @ReactMethod
    public void getVibrateOpen(Promise promise){
        promise.resolve(SPHelper.getBooleanData("preferences_vibrate", true));
    }

    @ReactMethod
    public void getUseFingerprint(String orgId,Promise promise){
        String  currentOrgId=UserDataManager.getSwitchOrgId();
        if(StringUtils.isEmpty(orgId)){
           orgId=currentOrgId;
        }
        // The lookup uses the resolved orgId, as the setters do. Resolves false when there is no
        // record.
        List<HostAuthEncryption> list = HostAuthEncryptionHelper.getInstance().
                queryHostAuthEncryption(orgId, UserDataManager.getCurrentUserId());
        if(list.size() == 0){
            promise.resolve(false);
        }else {
            promise.resolve(list.get(0).getUseFingerprint());
        }
    }

    @ReactMethod
    public void getHostEncryption(String orgId,Promise promise){
        String  currentOrgId=UserDataManager.getSwitchOrgId();
        if(StringUtils.isEmpty(orgId)){
            orgId=currentOrgId;
        }
        List<HostAuthEncryption> list = HostAuthEncryptionHelper.getInstance().
                queryHostAuthEncryption(orgId, UserDataManager.getCurrentUserId());
        if(list.size() == 0){
            // Resolves with an empty string when no record exists; a record created by
            // openUseFingerprint holds an empty cipher too.
            promise.resolve("");
        }else {
            promise.resolve(list.get(0).getCipher());
        }
    }

    @ReactMethod
    public void setUserEmailAndPhone(final boolean phoneOnly, final boolean emailOnly, final Promise promise){
        final Activity currentActivity = getCurrentActivity();
        if(currentActivity != null){
            currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("phoneOnly", phoneOnly);
                    bundle.putBoolean("emailOnly", emailOnly);
                    bundle.putBoolean("isSetting", true);
                    readyGoForResult(ConfigUserPhoneEmailActivity.class,bundle);
                    // The promise stays open until onActivityResult settles it. It is stored in
                    // the same UI-thread task that starts the screen, so it is set before any
                    // result can be delivered. An earlier unsettled promise is rejected first.
                    if (setPhoneAndEmailPromise != null) {
                        setPhoneAndEmailPromise.reject("error","canceled");
                    }
                    setPhoneAndEmailPromise = promise;
                }
            });
        } else {
            // Without an activity the promise is rejected at once instead of being stored, so the
            // earlier pending promise, if any, stays untouched.
            promise.reject("error", "no current activity");
        }
    }

    @ReactMethod
    public void getCapability(Promise promise){
        // Resolves with the whole CapabilityConfig shared instance as JSON text.
        promise.resolve(GsonUtil.toJson(CapabilityConfig.sharedInstance()));
    }

    private void readyGo(Class<?> cls) {
        Activity currentActivity = getCurrentActivity();
        if(currentActivity == null){
            return;
        }
        // The intent is built on the React application context but started from the current
        // activity.
        Intent intent = new Intent(getReactApplicationContext(),cls);
        currentActivity.startActivity(intent);
    }

    public void readyGo(Class<?> cls, Bundle bundle) {
        Activity currentActivity = getCurrentActivity();
        if(currentActivity == null){
            return;
        }
        Intent intent = new Intent(getReactApplicationContext(),cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        currentActivity.startActivity(intent);
    }

    public void readyGoForResult(Class<?> cls, Bundle bundle) {
        Activity currentActivity = getCurrentActivity();
        if(currentActivity == null){
            return;
        }
        Intent intent = new Intent(getReactApplicationContext(),cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // Always uses the phone and email request code, which is the only code onActivityResult
        // handles, so any screen launched here reports back through that branch.
        currentActivity.startActivityForResult(intent,ConfigUserPhoneEmailActivity.request_for_set_phone_and_email);
    }
}

/*
 * Holds the logged-in user's state. Small values (user id, token, login flag, organization ids, IM
 * account, login time) go to shared preferences through SPHelper. Per-user profile rows live in
 * the DbUserInfoHelper database and are read back with avatar paths turned into full server URLs.
 * Network calls to UserService are returned as RxJava Observables for callers to subscribe to,
 * except logout, which chains itself: clearing the device token (depending on AppDataManager's
 * platform check), then the server logout request, then clearing the saved token and calling back.
 * Several keys and lookups depend on getCurrentUserId, so the current id must be saved before
 * per-user values are written.
 */
package cn.com.garrivik.app.model.manager;

import android.graphics.Bitmap;
import android.text.TextUtils;

import cn.com.garrivik.app.common.http.helper.UrlUtil;
import cn.com.garrivik.app.helper.ThirdAccountHelper;
import cn.com.garrivik.app.model.api.bean.user.ContactOutput;
import cn.com.garrivik.app.model.api.bean.user.GetTempTokenInput;
import cn.com.garrivik.app.model.api.bean.user.GetTempTokenOutput;
import cn.com.garrivik.app.model.api.bean.user.LoginInput;
import cn.com.garrivik.app.model.api.bean.user.LoginMFAInput;
import cn.com.garrivik.app.model.api.bean.user.LoginOutput;
import cn.com.garrivik.app.model.api.bean.user.LoginStaticCodeInput;
import cn.com.garrivik.app.model.api.bean.user.UploadDeviceTokenInput;
import cn.com.garrivik.app.model.api.bean.user.UserInfoOutput;
import cn.com.garrivik.app.model.api.bean.user.UserInfoUpdateInput;
import cn.com.garrivik.app.model.api.bean.user.UserNameOutput;
import cn.com.garrivik.app.model.api.service.UserService;
import cn.com.garrivik.app.model.db.entity.UserInfoEntity;
import cn.com.garrivik.app.model.db.helper.DbUserInfoHelper;
import cn.yw.library.helper.SPHelper;
import cn.yw.library.http.HttpHelper;
import cn.yw.library.http.ProgressSubscriber;
import cn.yw.library.http.RetrofitHelper;
import cn.yw.library.utils.BitmapUtil;
import cn.yw.library.utils.LogUtil;
import cn.yw.library.utils.StringUtils;

import java.util.List;

import retrofit2.Response;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

public class UserDataManager {

    private static final String CURRENT_USER_ID_KEY = "current_user_id";
    private static final String CURRENT_TOKEN_KEY = "current_token";
    private static final String IS_LOGIN = "IS_LOGIN";
    private static final String LOGIN_ORG_ID = "login_org_id";
    private static final String SWITCH_ORG_ID = "switch_org_id";
    private static final String CURRENT_USER_IM_ACCOUNT_KEY = "current_user_im_account";
    private static final String CURRENT_USER_IM_PSW_KEY = "current_user_im_psw";
    private static final String BELONG_ORG_ID = "BELONG_ORG_ID";

    /**
     * Fallback for getBelongOrgId when nothing is stored under BELONG_ORG_ID; setBelongOrgId keeps
     * it in step.
     */
    public static String belongOrgId;

    /**
     * Used only as the default for isLogin when the preference has never been written.
     */
    private static boolean isLogin = false;
    public static boolean recheckDeviceToken = false;


    private UserDataManager() {
    }


    public static String getBelongOrgId() {
        // The preference value wins; the static field only covers the case where the key was never
        // saved.
        return SPHelper.getStringData(BELONG_ORG_ID, belongOrgId);
    }

    // - 登录的B所属的组织ID
    public static void setBelongOrgId(String belongOrgId) {
        // Concatenating with an empty string stores a null argument as the text "null", while the
        // static field keeps the real null.
        SPHelper.saveStringData(BELONG_ORG_ID, belongOrgId + "");
        UserDataManager.belongOrgId = belongOrgId;
    }

    public static boolean isLogin() {
        return SPHelper.getBooleanData(IS_LOGIN, isLogin);
    }

    // - 保存当前的登录状态
    public static void setIsLogin(boolean isLogin) {
        SPHelper.saveBooleanData(IS_LOGIN, isLogin);
        UserDataManager.isLogin = isLogin;
    }

    public static void saveCurrentUserId(String userId) {
        SPHelper.saveStringData(CURRENT_USER_ID_KEY, userId);
    }

    public static String getCurrentUserId() {
        // Returns an empty string, not null, when no user is saved; keys built from it then start
        // with an underscore.
        return SPHelper.getStringData(CURRENT_USER_ID_KEY, "");
    }

    public static void saveCurrentToken(String token) {
        SPHelper.saveStringData(CURRENT_TOKEN_KEY, token);
    }

    public static String getCurrentToken() {
        // Null when no token is saved or after logout clears it; the logout paths test for this
        // with TextUtils.isEmpty.
        return SPHelper.getStringData(CURRENT_TOKEN_KEY, null);
    }

    // - 当前登录人的信息
    public static UserInfoEntity getCurrentUserInfo() {
        return getUserInfo(getCurrentUserId());
    }

    // - 数据库中保存的所有人员信息
    public static List<UserInfoEntity> getUserListInfo() {
        return DbUserInfoHelper.getInstance().loadByList();
    }

    public static UserInfoEntity getUserInfo(String userId) {
        // The avatar field of the returned entity is replaced by a full URL from a second lookup.
        // The change is not written back unless the caller saves the entity.
        UserInfoEntity out = DbUserInfoHelper.getInstance().loadByUserId(userId);
        if (out != null) {
            out.avatarUrl = getUserShowHeaderByUserId(userId);
        }
        return out;
    }

    // - 登录成功，保存登录信息到数据库中
    public static void loginSuccessSave(UserInfoEntity userInfo) {
        if (userInfo == null) {
            return;
        }
        DbUserInfoHelper.getInstance().updateOrInsert(userInfo);
    }

    // - 更改用户头像
    public static void updateUserHeaderPath(String userId, String path) {
        // Changes only the stored path; a user with no row is ignored and no row is created.
        UserInfoEntity userInfoEntity = DbUserInfoHelper.getInstance().loadByUserId(userId);

        if (userInfoEntity == null) {
            return;
        }
        userInfoEntity.avatarUrl = path;
        DbUserInfoHelper.getInstance().update(userInfoEntity);
    }

    // - 更改用户昵称
    public static void updateUserNickName(String userId, String nickName) {
        UserInfoEntity userInfoEntity = DbUserInfoHelper.getInstance().loadByUserId(userId);

        if (userInfoEntity == null) {
            return;
        }
        userInfoEntity.nickName = nickName;
        DbUserInfoHelper.getInstance().update(userInfoEntity);
    }

    // - 显示用户的昵称，手机号中间四位打码
    public static String getUserShowNickName(String userId) {
        String result = null;
        UserInfoEntity userInfoEntity = DbUserInfoHelper.getInstance().loadByUserId(userId);
        if (userInfoEntity != null) {
            // The nickname is preferred, and fullName is used when the nickname is null or empty.
            // Null is returned when the user has no row.
            if (!TextUtils.isEmpty(userInfoEntity.nickName)) {
                result = userInfoEntity.nickName;
            } else {
                result = userInfoEntity.fullName;
            }
        }
        // Masks the 11 digits after any country prefix, keeping their first three and last four.
        // For "+8613812345678" (length 14), start is 3, so the result is "+86138" + "****" +
        // "5678".
        if (result != null && isPhoneNumValid(result)) {
            int start = result.length() - 11;
            result = result.substring(0, start + 3) + "****" + result.substring(start + 7);
        }
        return result;
    }

    // - 判断是否是有效手机号
    public static boolean isPhoneNumValid(String num) {
        boolean result = false;
        if (!StringUtils.isEmpty(num)) {
            // Accepts an optional "86" or "+86" prefix followed by exactly 11 digits that start
            // with 1 and whose next digits match one of the listed prefix groups. Anything else
            // fails, including spaces or dashes.
            String regex = "^(?:\\+?86)?1(?:3\\d{3}|5[^4\\D]\\d{2}|8\\d{3}|7(?:[0-35-9]\\d{2}|4(?:0\\d|1[0-2]|9\\d))|9[0-35-9]\\d{2}|6[2567]\\d{2}|4(?:(?:10|4[01])\\d{3}|[68]\\d{4}|[579]\\d{2}))\\d{6}$";
            result = num.matches(regex);
        }
        return result;
    }

    public static String getAccount(String userId) {
        UserInfoEntity userInfoEntity = DbUserInfoHelper.getInstance().loadByUserId(userId);
        if (userInfoEntity != null) {
            // Returns null both when the user has no row and when the stored account is empty.
            if (!TextUtils.isEmpty(userInfoEntity.account)) {
                return userInfoEntity.account;
            }
        }
        return null;
    }


    // - 取得用户的头像
    public static String getUserShowHeaderByUserId(String userId) {
        UserInfoEntity userInfoEntity = DbUserInfoHelper.getInstance().loadByUserId(userId);
        if (userInfoEntity == null) {
            return null;
        }
        String path = userInfoEntity.avatarUrl;
        return getUserShowHeaderByPath(path);
    }

    public static String getUserShowHeaderByPath(String path) {
        if (!TextUtils.isEmpty(path)) {
            // Paths already starting with "file:", "http" or "Http" are returned unchanged, which
            // also covers https URLs. Other paths are joined to the base URL with exactly one
            // slash, so "a.png" and "/a.png" both become base + "/a.png".
            if (!(path.startsWith("file:") || path.startsWith("http") || path.startsWith("Http"))) {
                if (path.startsWith("/")) {
                    path = UrlUtil.getBaseUrl() + path;
                } else {
                    path = UrlUtil.getBaseUrl() + "/" + path;
                }
            }
        }
        return path;
    }

    // - 退出登录
    public static void userlogout(LogoutCallback callback) {
        // The login flag is cleared first, before any logout request is made, so isLogin reads
        // false even if those requests fail.
        SPHelper.saveBooleanData(IS_LOGIN, false);
        isLogin = false;

        // The token is read here and handed on; it is set to null only inside the server-logout
        // callbacks, not by this method.
        clearDeviceToken(getCurrentToken(), callback);

        // - 清空数据库中保存的密码
        UserInfoEntity userInfo = getCurrentUserInfo();
        // This runs while the current user id is still saved, which removeCurrentUser relies on.
        // Because getCurrentUserInfo has already turned avatarUrl into a full URL, that URL is
        // what gets stored back.
        if (userInfo != null) {
            userInfo.psw = null;
            DbUserInfoHelper.getInstance().updateOrInsert(userInfo);
        }

        // The IM step is a no-op that calls back straight away with an empty error.
        imLogout(new IMLogoutCallback() {
            @Override
            public void didLogout(String error) {
            }
        });
    }

    // - 服务器账号退出
    private static void userServerQuit(final String logoutToken, final LogoutCallback callback) {
        String currentToken = getCurrentToken();
        // With no saved token nothing is sent, and the callback gets an empty error at once.
        if (TextUtils.isEmpty(currentToken)) {
            callback.didLogout("");
        } else {
            final String token = logoutToken;
            Observable<String> observable = loadUserLogOut(token, logoutToken);
            new HttpHelper().observable(observable)
                    .subscriber(new ProgressSubscriber<String>() {
                        @Override
                        protected void onSucceed(String out) {
                            // Success and failure both end with the saved token set to null after
                            // the callback has been told. A failure passes the server message on.
                            callback.didLogout("");
                            LogUtil.i("下线成功");
                            saveCurrentToken(null);
                        }

                        @Override
                        protected void onFailed(int code, int type, String msg, Throwable error) {
                            super.onFailed(code, type, msg, error);
                            callback.didLogout(msg);
                            LogUtil.i("下线失败");
                            saveCurrentToken(null);
                        }
                    });
        }
    }

    /**
     * Set through setAuthTokenError. When it is true and the platform check is false, logout skips
     * the device-token request and reports "auth token error".
     */
    private static boolean authTokenError = false;

    // - 清除deviceToken
    private static void clearDeviceToken(final String logoutToken, final LogoutCallback callback) {
        // The platform check returns true, so logout goes straight to the server request; the
        // branch below is used only when that check is false.
        boolean isDefaultPlatform = AppDataManager.isDidiPlatform();
        if(isDefaultPlatform) {
            userServerQuit(logoutToken, callback);
        } else {
            if (authTokenError) {
                callback.didLogout("auth token error");
            } else if (TextUtils.isEmpty(getCurrentToken())) {
                callback.didLogout("User not login");
            } else {
                // Sends an empty device token with the platform app key, then runs the server
                // logout whether that request succeeds or fails.
                UploadDeviceTokenInput input = new UploadDeviceTokenInput();
                input.appkey = ThirdAccountHelper.getPlatformAppKey();
                input.device_token = "";
                Observable<String> observable = RetrofitHelper.tokenCreate(UserService.class).uploadDeviceToken(input);
                new HttpHelper().observable(observable)
                        .subscriber(new ProgressSubscriber<String>() {
                            @Override
                            public void onSucceed(String message) {
                                userServerQuit(logoutToken, callback);
                                LogUtil.i("清除deviceToken成功");
                            }

                            @Override
                            protected void onFailed(int code, int type, String msg, Throwable error) {
                                super.onFailed(code, type, msg, error);
                                LogUtil.i("清除deviceToken失败:" + msg);
                                userServerQuit(logoutToken, callback);
                            }
                        });
            }
        }
    }

    public static void imLogout(IMLogoutCallback callback) {
        // Calls back synchronously with an empty error and does nothing else.
        callback.didLogout("");
    }

    // - 更新用户昵称
    public static Observable<String> loadUpdateUserNickName(final String userId, final String nickName) {
        // Fetches the current server profile first, then sends an update built from it with only
        // the nickname changed; the Observable emits the update response.
        return RetrofitHelper.tokenCreate(UserService.class).getUserInfo()
                .flatMap(new Func1<UserInfoOutput, Observable<String>>() {
                    @Override
                    public Observable<String> call(UserInfoOutput userInfoOutput) {
                        if (userInfoOutput == null) {
                            return null;
                        }
                        UserInfoUpdateInput input = createUserInfoUpdateInput(userId, userInfoOutput);
                        input.nickname = nickName;
                        return RetrofitHelper.tokenCreate(UserService.class).updateUserInfo(input);
                    }
                });
    }

    /**
     * Fills the update request with the server's current nickname and the locally cached avatar
     * bitmap re-encoded as Base64, so the field a caller changes is sent alongside the existing
     * values. The avatar is null when the user has no local row.
     */
    private static UserInfoUpdateInput createUserInfoUpdateInput(String userId, UserInfoOutput userInfoOutput) {
        if (userInfoOutput == null) {
            return null;
        }
        UserInfoEntity userInfoEntity = getUserInfo(userId);
        UserInfoUpdateInput updateInput = new UserInfoUpdateInput();
        updateInput.nickname = userInfoOutput.user.nickname;
        updateInput.avatar = userInfoEntity != null ? BitmapUtil.bitmap2StrByBase64(userInfoEntity.userHeaderBitmap) : null;
        return updateInput;
    }

    // - 更新用户头像
    public static Observable<String> loadUpdateUserHeader(final String userId, final Bitmap bitmap) {
        // Same two-step flow as loadUpdateUserNickName, but the avatar is replaced by the string
        // from BitmapUtil.compressImageQuality2Str for the new bitmap.
        return RetrofitHelper.tokenCreate(UserService.class).getUserInfo()
                .flatMap(new Func1<UserInfoOutput, Observable<String>>() {
                    @Override
                    public Observable<String> call(UserInfoOutput userInfoOutput) {
                        if (userInfoOutput == null) {
                            return null;
                        }
                        UserInfoUpdateInput updateInput = createUserInfoUpdateInput(userId, userInfoOutput);
                        updateInput.avatar = BitmapUtil.compressImageQuality2Str(bitmap, 8);
                        return RetrofitHelper.tokenCreate(UserService.class).updateUserInfo(updateInput);
                    }
                });
    }

    // - 退出
    private static Observable<String> loadUserLogOut(final String token, final String imToken) {
        // Uses RetrofitHelper.create rather than tokenCreate, like the login calls below.
        return RetrofitHelper.create(UserService.class).userLogOut(token);
    }

    // - 得到用户信息
    public static Observable<UserInfoEntity> loadUserInfo(final String userId) {
        // Fetches the server profile and merges it into the stored row, or into a new entity when
        // none exists. It then upserts the entity, emits it once and completes. Fields the server
        // does not carry, such as psw and deviceToken, keep their stored values.
        return RetrofitHelper.tokenCreate(UserService.class).getUserInfo()
                .flatMap(new Func1<UserInfoOutput, Observable<UserInfoEntity>>() {
                    @Override
                    public Observable<UserInfoEntity> call(UserInfoOutput userInfoOutput) {
                        UserInfoEntity userInfoEntity = DbUserInfoHelper.getInstance().loadByUserId(userId);
                        if (userInfoEntity == null) {
                            userInfoEntity = new UserInfoEntity();
                        }
                        // The server id is overwritten with the requested userId, so the row is
                        // stored under the caller's id whatever the server returns.
                        userInfoOutput.user.id = userId;
                        final UserInfoEntity updateUserInfoEntity = convert2UserInfoEntity(userInfoEntity, userInfoOutput);
                        DbUserInfoHelper.getInstance().updateOrInsert(updateUserInfoEntity);

                        return Observable.create(new Observable.OnSubscribe<UserInfoEntity>() {
                            @Override
                            public void call(Subscriber<? super UserInfoEntity> subscriber) {
                                try {
                                    subscriber.onNext(updateUserInfoEntity);
                                    subscriber.onCompleted();
                                } catch (Exception e) {
                                    subscriber.onError(e);
                                }
                            }
                        });
                    }
                });
    }

    // - 联系人
    public static Observable<ContactOutput> loadContacts() {
        return RetrofitHelper.tokenCreate(UserService.class).getContacts();
    }

    public static Observable<UserNameOutput> loadUserName(final String userId) {
        return RetrofitHelper.tokenCreate(UserService.class).getUserName(userId);
    }

    private static UserInfoEntity convert2UserInfoEntity(UserInfoEntity entity, UserInfoOutput userOutput) {
        // With no user data, the entity is returned untouched.
        if(userOutput != null && userOutput.user != null) {
            entity.userId = userOutput.user.id;
            // An empty nickname falls back to the full name, so nickName is empty only when both
            // are.
            if(TextUtils.isEmpty(userOutput.user.nickname)) {
                entity.nickName = userOutput.user.name;
            }else {
                entity.nickName = userOutput.user.nickname;
            }

            entity.fullName = userOutput.user.name;
            entity.phone = userOutput.user.phone;
            entity.email = userOutput.user.email;
            entity.lastLoginTime = userOutput.user.last_login_time;
            entity.lastLoginIp = userOutput.user.last_login_ip;
            entity.avatarUrl = getUserShowHeaderByPath(userOutput.user.avatarUrl);
            // The bitmap is replaced only when a Base64 avatar came back; otherwise the previously
            // stored bitmap is kept.
            if(!TextUtils.isEmpty(userOutput.user.avatar)) {
                entity.userHeaderBitmap = BitmapUtil.getCircleBitmap(BitmapUtil.base642Bitmap(userOutput.user.avatar, 0, 0));
            }
        }
        return entity;
    }

    // - 登录
    public static Observable<Response<LoginOutput>> loadUserLogin(final LoginInput input) {
        // A null input yields null rather than an Observable.
        if (input == null) {
            return null;
        }
        final GetTempTokenInput tempTokenInput = new GetTempTokenInput();
        tempTokenInput.checkcode = new GetTempTokenInput.CheckcodeInput();
        // First asks for a text check code. The reply carries a temporary token in the
        // X-Temp-Token header and the check code in its body, and the login request needs both.
        tempTokenInput.checkcode.method = "text";
        return RetrofitHelper.create(UserService.class).getTextCheckCode(tempTokenInput)
                .flatMap(new Func1<Response<GetTempTokenOutput>, Observable<Response<LoginOutput>>>() {
                    @Override
                    public Observable<Response<LoginOutput>> call(Response<GetTempTokenOutput> result) {
                        if (result == null) {
                            return null;
                        }
                        if (!result.isSuccessful()) {
                            // A failed check-code reply is rewrapped as an error Response of the
                            // login type, so subscribers get one type and read the status and
                            // error body the same way.
                            return Observable.just(Response.<LoginOutput>error(result.errorBody(), result.raw()));
                        }
                        String tempToken = result.headers().get("X-Temp-Token");
                        // Writes into the caller's input object, so input.auth.identity must
                        // already be set.
                        input.auth.identity.checkcode = result.body().checkcode;
                        return RetrofitHelper.create(UserService.class).userLogin(tempToken, input);
                    }
                });
    }

    //静态码登录
    public static Observable<Response<LoginOutput>> userStaticCodeLogin(String userNameStr, String passwordStr) {
        final GetTempTokenInput tempTokenInput = new GetTempTokenInput();
        tempTokenInput.checkcode = new GetTempTokenInput.CheckcodeInput();
        tempTokenInput.checkcode.method = "text";

        return RetrofitHelper.create(UserService.class).getTextCheckCode(tempTokenInput)
                .flatMap(result -> {
                    if (result == null) {
                        return null;
                    }
                    if (!result.isSuccessful()) {
                        return Observable.just(Response.<LoginOutput>error(result.errorBody(), result.raw()));
                    }
                    String tempToken = result.headers().get("X-Temp-Token");
                    // Same check-code step as loadUserLogin, but it builds a fresh static-code
                    // request from the given username and password instead of changing one passed
                    // in.
                    LoginStaticCodeInput input = new LoginStaticCodeInput();
                    input.username = userNameStr;
                    input.checkCode = result.body().checkcode;
                    input.password = passwordStr;
                    return RetrofitHelper.create(UserService.class).userStaticCodeLogin(tempToken,
                            "Ibolo","Android","",input);
                });
    }

    // 动态码登录
    public static Observable<Response<LoginOutput>> userMFALogin(final String userNameStr,
                                                                 final String passwordStr,
                                                                 final LoginMFAInput.AuthObj smsCode,
                                                                 final LoginMFAInput.AuthObj emailCode){


        final LoginMFAInput input = new LoginMFAInput();
        input.username = userNameStr;
        input.password = passwordStr;
        input.sms = smsCode;
        input.email = emailCode;

        // No check-code or temporary-token step here; the SMS and email codes travel in the
        // request body.
        return RetrofitHelper.create(UserService.class).userMfaLogin("Ibolo","Android","",input);
    }

    // - 登录组织
    public static void saveloginOrgId(String orgId) {
        SPHelper.saveStringData(LOGIN_ORG_ID, orgId);
    }

    public static String getLoginOrgId() {
        return SPHelper.getStringData(LOGIN_ORG_ID, null);
    }

    // - 切换组织，按当前用户区分
    public static void saveSwitchOrgId(String orgId) {
        // The key is prefixed with the current user id, so each user keeps their own choice. User
        // "42" writes "42_switch_org_id"; with no saved user the key is "_switch_org_id".
        SPHelper.saveStringData(getCurrentUserId() + "_" + SWITCH_ORG_ID, orgId);
    }

    public static String getSwitchOrgId() {
        return SPHelper.getStringData(getCurrentUserId() + "_" + SWITCH_ORG_ID, null);
    }

    // 聊天模块保存账号
    public static void saveCurrentIMAccount(String imAccount) {
        SPHelper.saveStringData(CURRENT_USER_IM_ACCOUNT_KEY, imAccount);
    }

    // 保存密码
    public static void saveCurrentIMPwd(String pwd) {
        SPHelper.saveStringData(CURRENT_USER_IM_PSW_KEY, pwd);
    }

    // 得到账号
    public static String getCurrentIMAccount() {
        return SPHelper.getStringData(CURRENT_USER_IM_ACCOUNT_KEY, null);
    }

    // 得到密码
    public static String getCurrentIMPsw() {
        return SPHelper.getStringData(CURRENT_USER_IM_PSW_KEY, null);
    }

    // - 得到真实的图片地址
    public static String getUserTrueHeaderPath(String pic) {
        if (TextUtils.isEmpty(pic)) {
            return null;
        }
        // Unlike getUserShowHeaderByPath, a "file:" path or one already starting with "/" still
        // gets the base URL and a slash in front, so "/a.png" becomes base + "//a.png".
        if (pic.startsWith("http") || pic.startsWith("Http")) {
            return pic;
        } else {
            return UrlUtil.getBaseUrl() + "/" + pic;
        }
    }

    public static void updateOrInsertUserInfo(UserInfoEntity userInfo) {
        if (userInfo == null) {
            return;
        }
        DbUserInfoHelper.getInstance().updateOrInsert(userInfo);
    }

    public static String getUserShowHeaderPath(UserInfoEntity userInfo) {
        if (userInfo != null && !TextUtils.isEmpty(userInfo.avatarUrl)) {
            return getUserShowHeaderPath(userInfo.avatarUrl);
        }
        return null;
    }

    // - 本地文件直接返回，否则补全为服务器地址
    public static String getUserShowHeaderPath(String path) {
        if (!TextUtils.isEmpty(path)) {
            if (path.startsWith("file:")) {
                return path;
            }
            return getUserTrueHeaderPath(path);
        }
        return null;
    }

    public static UserInfoEntity getUserInfoWithUserId(String userId) {
        // Unlike getUserInfo, an empty id returns null without a lookup, and avatarUrl is left as
        // stored.
        if (TextUtils.isEmpty(userId)) {
            return null;
        }
        return DbUserInfoHelper.getInstance().loadByUserId(userId);
    }


    // - 得到用户头像
    public static String getUserHeaderUrl(String userId) {
        // Builds the URL from the id alone, without a lookup: id "42" gives base +
        // "/open/v1/user/avatar/42.png".
        return UrlUtil.getBaseUrl() + "/open/v1/user/avatar/" + userId + ".png";
    }

    public static void saveLoginTime(long loginTime) {
        SPHelper.saveLongData("loginTime", loginTime);
    }

    public static long getLoginTime() {
        // Zero when no login time was saved.
        return SPHelper.getLongData("loginTime", 0);
    }

    public static void setAuthTokenError(boolean authTokenError) {
        UserDataManager.authTokenError = authTokenError;
    }

    // - 移除用户
    public static void removeCurrentUser() {
        // Logs out first with an empty callback. That call leaves the current user id in place, so
        // the entity read next is still the current user's.
        userlogout(new LogoutCallback() {
            @Override
            public void didLogout(String error) {}
        });


        UserInfoEntity userInfoEntity = getCurrentUserInfo();
        // The id is cleared only after the entity was read, because getCurrentUserInfo looks it up
        // by that id; the row is then deleted from the database.
        saveCurrentUserId("");
        DbUserInfoHelper.getInstance().delete(userInfoEntity);
    }

    public static String getDeviceTokenByUserId(String userId) {
        // Goes through getUserInfo, so it returns null when the user has no row.
        UserInfoEntity entity = getUserInfo(userId);
        return entity != null ? entity.deviceToken : null;
    }

    public static String getUserIdByImId(String imUserId) {
        // IM ids are used as user ids directly.
        return imUserId;
    }

    public static void userCleanUp() {
    }

    /**
     * Receives an empty string after a successful server logout or when there was no token.
     * Otherwise it receives a failure message or one of the fixed texts from clearDeviceToken.
     */
    public interface LogoutCallback {
        void didLogout(String error);
    }

    public interface IMLogoutCallback {
        void didLogout(String error);
    }

    public interface ClearDeviceTokenCallback {
        void didClean(String error);
    }

    public static boolean isRecheckDeviceToken() {
        return recheckDeviceToken;
    }

    public static void setIsRecheckDeviceToken(boolean isRecheck) {
        UserDataManager.recheckDeviceToken = isRecheck;
    }
}

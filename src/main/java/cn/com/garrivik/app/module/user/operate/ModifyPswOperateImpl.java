/*
 * Backs the password screens: it reads the current user's stored password, sends password changes,
 * fetches the server's password rules and turns a rules model into display text. modifyPsw chooses
 * its client by whether an explicit token is given. It then maps the response to success or to a
 * message, adding the rule text from UserHelper.passwordRegular for rule-related codes. Requests
 * run through the activity's sendHttpRequestAutoCancel with a ProgressSubscriber, so both network
 * methods need a BaseActivity.
 */
package cn.com.garrivik.app.module.user.operate;

import android.app.Activity;

import cn.com.garrivik.app.model.api.bean.user.ModifyPswInput;
import cn.com.garrivik.app.model.api.bean.user.PasswordRulesOutput;
import cn.com.garrivik.app.model.api.service.UserService;
import cn.com.garrivik.app.model.db.entity.UserInfoEntity;
import cn.com.garrivik.app.model.manager.UserDataManager;
import cn.com.garrivik.app.module.main.helper.UserHelper;
import cn.com.garrivik.ibolo1.MainApplication;
import cn.com.garrivik.user.R;
import cn.com.garrivik.user.module.control.inter.callback.IRequestCallBack;
import cn.com.garrivik.user.module.control.inter.operate.IModifyPswOperate;
import cn.com.garrivik.user.module.control.model.PasswordRulesModel;
import cn.yw.library.base.BaseActivity;
import cn.yw.library.http.ApiException;
import cn.yw.library.http.ProgressSubscriber;
import cn.yw.library.http.RetrofitHelper;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

import rx.Observable;

public class ModifyPswOperateImpl implements IModifyPswOperate {

    @Override
    public String getUserPsw(){
        // Returns the password stored on the current user record, or null when there is no current
        // user.
        UserInfoEntity userInfoEntity = UserDataManager.getCurrentUserInfo();
        if (userInfoEntity != null) {
            return userInfoEntity.psw;
        }
        return null;
    }

    /**
     * credential修改密码
     * @param activity
     * @param original_password
     * @param password
     * @param modifyPswCallBack
     */


    @Override
    public void modifyPsw(final Activity activity, String original_password, String password, String token, final IRequestCallBack<Void> modifyPswCallBack) {
        // Without a BaseActivity nothing is sent and the callback is never called.
        if (activity != null && activity instanceof BaseActivity) {

            final BaseActivity baseActivity = (BaseActivity) activity;

            ModifyPswInput modifyPswInput = new ModifyPswInput();
            modifyPswInput.user = new ModifyPswInput.UserInput();
            modifyPswInput.user.original_password = original_password;
            modifyPswInput.user.password = password;

            Observable<Response<String>> observable;
            // An explicit token goes to modifyPswWithToken on the client from
            // RetrofitHelper.create; without one, the call uses the client from
            // RetrofitHelper.tokenCreate.
            if (token != null) {
                observable = RetrofitHelper.create(UserService.class).modifyPswWithToken(token, modifyPswInput);
            } else {
                observable = RetrofitHelper.tokenCreate(UserService.class).modifyPsw(modifyPswInput);
            }

            baseActivity.sendHttpRequestAutoCancel(observable,
                    new ProgressSubscriber<Response<String>>() {
                        @Override
                        protected void onSucceed(Response<String> t) {
                            if (t.isSuccessful()) {

                                // A successful response is judged by its body type. A String body
                                // counts as success and the callback gets null, a JSONObject body
                                // is read as an error, and a null body reports the message for the
                                // HTTP status.
                                Object object = t.body();
                                if (object != null && object instanceof String) {
                                    if (modifyPswCallBack != null) {
                                        modifyPswCallBack.onSuccess(null);
                                    }
                                } else if (object != null && object instanceof JSONObject){
                                    JSONObject jsonObject = (JSONObject) object;
                                    try {
                                        // A missing ret_code becomes -1 before the message lookup.
                                        // Codes 110516 and 110517 append the rule text for the
                                        // length and strength found under "data", and 100207
                                        // replaces the message with error_input_old.
                                        int ret_code = jsonObject.has("ret_code") ? jsonObject.getInt("ret_code") : -1;
                                        String msg = ApiException.getMsg(ret_code);
                                        if (ret_code == 110516 || ret_code == 110517) {
                                            if (jsonObject.has("data")) {
                                                JSONObject dataPassword = jsonObject.getJSONObject("data");
                                                int dataLength = dataPassword.getInt("length");
                                                int dataStrength = dataPassword.getInt("strength");
                                                msg = msg + UserHelper.passwordRegular(dataLength, dataStrength);
                                            }
                                        } else if (ret_code == 100207) {
                                            msg = activity.getString(R.string.error_input_old);
                                        }
                                        if (modifyPswCallBack != null) {
                                            modifyPswCallBack.onError(msg);
                                        }
                                    } catch (JSONException e) {
                                        // A JSON error body that cannot be read reports the
                                        // parser's localized message instead.
                                        if (modifyPswCallBack != null) {
                                            modifyPswCallBack.onError(e.getLocalizedMessage());
                                        }
                                    }
                                } else {
                                    String errorMsg = ApiException.getMsg(t.code());
                                    if (modifyPswCallBack != null) {
                                        modifyPswCallBack.onError(errorMsg);
                                    }
                                }
                            } else {
                                String errorMsg = ApiException.getMsg(t.code());
                                if (modifyPswCallBack != null) {
                                    modifyPswCallBack.onError(errorMsg);
                                }
                            }
                        }

                        @Override
                        protected void onFailed(int type, int errorCode, String errorMsg, Throwable throwable) {
                            super.onFailed(type, errorCode, errorMsg, throwable);
                            if (modifyPswCallBack != null) {
                                // Applies the same mapping in the failure path: 100207 becomes
                                // error_input_old, and 100210 appends rule text when the exception
                                // carries a JSONObject with length and strength. If those fields
                                // cannot be read, the message stays as received.
                                if (errorCode == 100207) {
                                    errorMsg = activity.getString(R.string.error_input_old);
                                } else if (errorCode == 100210 && throwable != null && throwable instanceof ApiException) {
                                    ApiException apiException = (ApiException) throwable;
                                    if (apiException.getDataObj() != null && apiException.getDataObj() instanceof JSONObject) {
                                        JSONObject dataPassword = (JSONObject) apiException.getDataObj();
                                        int dataLength = 0;
                                        try {
                                            dataLength = dataPassword.getInt("length");
                                            int dataStrength = dataPassword.getInt("strength");
                                            errorMsg = errorMsg + UserHelper.passwordRegular(dataLength, dataStrength);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                                modifyPswCallBack.onError(errorMsg);
                            }
                        }
                    }
            );
        }
    }

    @Override
    public void getPasswordRules(Activity activity, final IRequestCallBack<String> iRequestCallBack) {
        Observable<Response<PasswordRulesOutput>> observable = RetrofitHelper.create(UserService.class).getPasswordRules();

        // The activity must be a BaseActivity, because the cast here is unchecked.
        final BaseActivity baseActivity = (BaseActivity) activity;

        baseActivity.sendHttpRequestAutoCancel(observable,
                new ProgressSubscriber<Response<PasswordRulesOutput>>() {
                    @Override
                    protected void onSucceed(Response<PasswordRulesOutput> t) {
                        // The body is serialized with Gson and passed on as JSON; a null body
                        // serializes as the string "null".
                        String result = new Gson().toJson(t.body());
                        iRequestCallBack.onSuccess(String.valueOf(result));
                    }

                    @Override
                    protected void onFailed(int type, int errorCode, String errorMsg, Throwable throwable) {
                        // On failure ProgressSubscriber's own handling runs, then the callback
                        // receives the error message.
                        super.onFailed(type, errorCode, errorMsg, throwable);
                        iRequestCallBack.onError(errorMsg);
                    }

                });
    }

    @Override
    public void getPswRuleString(PasswordRulesModel passwordRulesModel, IRequestCallBack<String> iRequestCallBack) {
        // Builds the rule text synchronously and returns it through the callback; with a null
        // callback the result is dropped.
        String regularStr = UserHelper.passwordRegular(passwordRulesModel);
        if (iRequestCallBack != null) {
            iRequestCallBack.onSuccess(regularStr);
        }
    }

    @Override
    public void appExit() {
        MainApplication.appExit();
    }
}

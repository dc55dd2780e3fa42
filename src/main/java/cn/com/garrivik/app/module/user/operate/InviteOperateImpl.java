/*
 * Wraps the invite screen's server calls: listing and adding apply-service records, checking
 * whether the user belongs to an organization, and logging in. The apply-service calls use
 * HttpHelper and, when given a BaseActivity, bind to its lifecycle subject at the DESTROY event;
 * checkOrg runs unbound. Each call reports through an IRequestCallBack. login hands the work to
 * UserHelper.userLoginWithOrg and maps its outcomes to success or an error string.
 */
package cn.com.garrivik.app.module.user.operate;

import android.app.Activity;

import cn.com.garrivik.app.model.api.bean.applyservice.AddApplyServiceInput;
import cn.com.garrivik.app.model.api.bean.applyservice.AddApplyServiceOutput;
import cn.com.garrivik.app.model.api.bean.applyservice.ApplyServiceOutput;
import cn.com.garrivik.app.model.api.bean.user.LoginInput;
import cn.com.garrivik.app.model.api.bean.user.LoginOutput;
import cn.com.garrivik.app.model.api.bean.user.UserInfoOutput;
import cn.com.garrivik.app.model.api.service.ApplyServiceApi;
import cn.com.garrivik.app.model.api.service.UserService;
import cn.com.garrivik.app.module.main.helper.UserHelper;
import cn.com.garrivik.user.R;
import cn.com.garrivik.user.module.bean.ApplyService;
import cn.com.garrivik.user.module.bean.ApplyServiceInput;
import cn.com.garrivik.user.module.control.inter.callback.IRequestCallBack;
import cn.com.garrivik.user.module.control.inter.operate.IInviteOperate;
import cn.yw.library.base.BaseActivity;
import cn.yw.library.config.ActivityLifeCycleEvent;
import cn.yw.library.http.HttpHelper;
import cn.yw.library.http.ProgressSubscriber;
import cn.yw.library.http.RetrofitHelper;
import cn.yw.library.utils.ToastUtil;

import java.util.ArrayList;

import rx.Observable;
import rx.subjects.PublishSubject;

public class InviteOperateImpl implements IInviteOperate {
    /**
     * Fetches the apply-service list and passes output.lists to the callback; a null output is
     * reported as an error with a fixed message.
     */
    @Override
    public void queryApplyService(Activity activity, final IRequestCallBack<ArrayList<ApplyService>> callBack) {
        PublishSubject<ActivityLifeCycleEvent> lifecycleSubject = null;
        // Without a BaseActivity the request still runs, just not tied to any activity lifecycle.
        if(activity != null && activity instanceof BaseActivity){
            lifecycleSubject = ((BaseActivity) activity).lifecycleSubject;
        }
        Observable<ApplyServiceOutput> observable = RetrofitHelper.tokenCreate(ApplyServiceApi.class).getApplyService();
        HttpHelper httpHelper = new HttpHelper().observable(observable);
        if(lifecycleSubject != null){
            httpHelper = httpHelper.bindActivityLife(ActivityLifeCycleEvent.DESTROY, lifecycleSubject);
        }
        httpHelper.subscriber(new ProgressSubscriber<ApplyServiceOutput>(){

            @Override
            protected void onFailed(int errorNo, int errorSubNo, String errorTag, Throwable e) {
                super.onFailed(errorNo, errorSubNo, errorTag, e);
                if(callBack != null){
                    callBack.onError(errorTag);
                }
            }

            @Override
            protected void onSucceed(ApplyServiceOutput output) {
                if(callBack != null){
                    if(output != null){
                        callBack.onSuccess(output.lists);
                    }else{
                        callBack.onError("获取数据失败");
                    }
                }
            }
        });


    }

    /**
     * Wraps the given record in AddApplyServiceInput under apply_service and returns the id of the
     * created record from the output.
     */
    @Override
    public void addApplyService(Activity activity, ApplyServiceInput apply_service, final IRequestCallBack<String> callBack) {
        PublishSubject<ActivityLifeCycleEvent> lifecycleSubject = null;
        if(activity != null && activity instanceof BaseActivity){
            lifecycleSubject = ((BaseActivity) activity).lifecycleSubject;
        }
        AddApplyServiceInput addApplyServiceInput = new AddApplyServiceInput();
        addApplyServiceInput.apply_service = apply_service;
        Observable<AddApplyServiceOutput> observable = RetrofitHelper.tokenCreate(ApplyServiceApi.class).addApplyService(addApplyServiceInput);
        HttpHelper httpHelper = new HttpHelper().observable(observable);
        if(lifecycleSubject != null){
            httpHelper = httpHelper.bindActivityLife(ActivityLifeCycleEvent.DESTROY, lifecycleSubject);
        }
        httpHelper.subscriber(new ProgressSubscriber<AddApplyServiceOutput>(){
            @Override
            protected void onFailed(int errorNo, int errorSubNo, String errorTag, Throwable e) {
                super.onFailed(errorNo, errorSubNo, errorTag, e);
                if(callBack != null){
                    callBack.onError(errorTag);
                }
            }

            @Override
            protected void onSucceed(AddApplyServiceOutput output) {
                if(callBack != null){
                    if(output != null){
                        callBack.onSuccess(output.id);
                    }else{
                        callBack.onError("获取数据失败");
                    }
                }
            }
        });
    }

    /**
     * Reports true if the user info lists at least one org with an id greater than 0; an empty or
     * missing org list gives false. For example, orgs with ids 0 and 7 give true, while a single
     * org with id 0 gives false.
     */
    @Override
    public void checkOrg(final IRequestCallBack<Boolean> callBack) {
        Observable<UserInfoOutput> observable = RetrofitHelper.tokenCreate(UserService.class).getUserInfo();
        HttpHelper httpHelper = new HttpHelper().observable(observable);
        httpHelper.subscriber(new ProgressSubscriber<UserInfoOutput>() {
            @Override
            protected void onSucceed(UserInfoOutput output) {
                boolean hadOrg = false;
                if(output.user.org != null && output.user.org.size() > 0) {
                    for(UserInfoOutput.UserOutput.OrgOutput org: output.user.org){
                        if(org.id > 0){
                            hadOrg = true;
                            break;
                        }
                    }
                    callBack.onSuccess(hadOrg);
                }else{
                    callBack.onSuccess(false);
                }
            }

            @Override
            protected void onFailed(int errorNo, int errorSubNo, String errorTag, Throwable e) {
                super.onFailed(errorNo, errorSubNo, errorTag, e);
                callBack.onError(errorTag);
            }
        });
    }

    /**
     * Logs in with a LoginInput built from account and password, passing true and null to
     * userLoginWithOrg. On plain success the callback fires first, so it runs while the activity
     * is still open; then a success toast is shown and the activity is finished.
     */
    @Override
    public void login(final Activity activity,String account, String password, final IRequestCallBack<Void> loginCallBack) {
        LoginInput input = LoginInput.createLoginInput(account, password);
        UserHelper.userLoginWithOrg(activity, true, null, input, new UserHelper.OnInitUserLoginListener() {
            @Override
            public void onLoginSuccess(LoginOutput loginOutput) {
                if(loginCallBack != null){
                    loginCallBack.onSuccess(null);
                }
                //登录成功
                ToastUtil.showToast(activity.getApplicationContext(), activity.getResources().getString(R.string.login_success));
                activity.finish();
            }

            // A login that still needs an organization is reported as an error with an empty
            // message.
            @Override
            public void onLoginSuccessNeedOrg(int userNo, LoginOutput loginOutput) {
                if(loginCallBack != null){
                    loginCallBack.onError("");
                }
            }

            @Override
            public void onLoginFailed(int resultCode, String err) {
                // Result codes 1 and 2 and the three not-exist codes below give an empty error
                // message; only other codes forward the text in err.
                if(resultCode == 1 || resultCode == 2 ){
                    if(loginCallBack != null){
                        loginCallBack.onError("");
                    }
                    return;
                }
                switch (resultCode) {
                    case UserHelper.VerifyUserPhoneAndEmailError.PHONE_NOT_EXIST:
                    case UserHelper.VerifyUserPhoneAndEmailError.EMAIL_NOT_EXIST:
                    case UserHelper.VerifyUserPhoneAndEmailError.EMAIL_AND_PHONT_NOT_EXIST:
                        if(loginCallBack != null){
                            loginCallBack.onError("");
                        }
                        break;
                    default:
                        if(loginCallBack != null){
                            loginCallBack.onError(err);
                        }
                        break;
                }
            }
        });
    }

}

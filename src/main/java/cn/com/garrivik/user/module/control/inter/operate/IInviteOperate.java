/*
 * Declares the calls an invitation flow makes: checking an organisation flag, logging in,
 * submitting an ApplyServiceInput and listing ApplyService records. Each call answers through
 * IRequestCallBack.
 */
package cn.com.garrivik.user.module.control.inter.operate;

import android.app.Activity;

import cn.com.garrivik.user.module.bean.ApplyService;
import cn.com.garrivik.user.module.bean.ApplyServiceInput;
import cn.com.garrivik.user.module.control.inter.callback.IRequestCallBack;

import java.util.ArrayList;

public interface IInviteOperate {

    void checkOrg(IRequestCallBack<Boolean> callBack);

    /**
     * With Void as the type argument, onSuccess can only receive null, so success carries no
     * value.
     */
    void login(Activity activity, String account, String password, IRequestCallBack<Void> callBack);

    void addApplyService(Activity activity, ApplyServiceInput applyServiceInput, IRequestCallBack<String> callBack);

    void queryApplyService(Activity activity, IRequestCallBack<ArrayList<ApplyService>> callBack);



}

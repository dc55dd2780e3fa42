/*
 * Checks a password change and sends it to an injected operation object, reporting every outcome
 * through the view. Checks run in a fixed order: operation present, network, old password, new
 * password, new-password length, confirmation match, new differs from old. The first failure shows
 * a hint and stops. Only when all pass is a loading dialog shown and the asynchronous request
 * started. Either callback closes the dialog.
 */
package cn.com.garrivik.user.module.control;

import android.app.Activity;
import android.text.TextUtils;

import cn.com.garrivik.user.R;
import cn.com.garrivik.user.module.control.inter.callback.IRequestCallBack;
import cn.com.garrivik.user.module.control.inter.operate.IModifyPswOperate;
import cn.yw.library.utils.NetUtil;

public class ModifyPswPresenter implements ModifyPswContract.Presenter {
    private Activity context;
    private final ModifyPswContract.View view;
    private IModifyPswOperate modifyPswOperate;

    public ModifyPswPresenter(Activity context, ModifyPswContract.View view, IModifyPswOperate operate) {
        this.view = view;
        this.context = context;
        this.modifyPswOperate = operate;
    }

    @Override
    public void modifyPsw(String old_pw, String new_pw, String new_pw2, String token) {
        // With no operation object, the method returns without any hint to the user.
        if (modifyPswOperate == null) return;
        //check network
        if (!NetUtil.checkNet(context)) {
            view.showMsgHint(false, context.getResources().getString(R.string.check_networkerror));
            return;
        }

        //检查旧密码是否为空
        if (TextUtils.isEmpty(old_pw)) {
            view.showMsgHint(false, context.getResources().getString(R.string.empty_input_old));
            return;
        }
        //检查新密码是否为空
        if (TextUtils.isEmpty(new_pw)) {
            view.showMsgHint(false, context.getResources().getString(R.string.empty_input_new));
            return;
        }
        //检查密码长度是否在规定长度内
        int length = new_pw.length();
        int maxInteger = context.getResources().getInteger(R.integer.user_psw_max_length);
        int minInteger = context.getResources().getInteger(R.integer.user_psw_min_length);
        // Both bounds are inclusive and come from integer resources; with bounds 6 and 20, a
        // 5-character or 21-character password is rejected.
        if (length < minInteger || length > maxInteger) {
            // Only the minimum is passed into the format string.
            view.showMsgHint(false, String.format(context.getResources().getString(R.string.pw_lenghtlimit), minInteger));
            return;
        }

        //检查两次密码输入是否相同
        if (!new_pw.equals(new_pw2)) {
            view.showMsgHint(false, context.getResources().getString(R.string.diff_input_twice));
            return;
        }
        //检查新密码是否与旧密码相同
        if (old_pw.equals(new_pw)) {
            view.showMsgHint(false, context.getResources().getString(R.string.same_input_twice));
            return;
        }
        //开始修改密码
        view.showLoadingDialog(context.getResources().getString(R.string.modifing_pw));
        // The dialog is already showing, so each callback must hide it.
        modifyPswOperate.modifyPsw(context, old_pw, new_pw, token, new IRequestCallBack<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                view.modifyPswSuccess();
                view.hideLoadingDialog();
            }

            @Override
            public void onError(String message) {
                view.showMsgHint(false, message);
                view.hideLoadingDialog();
            }
        });
    }
}

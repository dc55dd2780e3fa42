/*
 * Shows a host login prompt inside a MaterialDialog, with account and password prefilled from the
 * first stored credential for the message's host and protocol. Confirm checks the input and runs
 * the positive callback. When that callback is set, host data is present and the save box is
 * checked, it then updates or inserts a HostPswEntity through DbHostPswHelper and sends a
 * HOST_AUTH_CHANGED event to the React Native side. A second panel lists every stored credential
 * of the current user and slides in over the form; picking one is only reported to the
 * item-selected listener. msgData must be given through newInstance before the dialog is created,
 * because initView reads it.
 */
package cn.com.garrivik.app.module.im.widget;

import android.animation.Animator;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.com.garrivik.app.common.adapter.base.BaseRecyAdapter;
import cn.com.garrivik.app.model.db.entity.HostPswEntity;
import cn.com.garrivik.app.model.db.entity.MsgSecurityEntity;
import cn.com.garrivik.app.model.db.helper.DbHostPswHelper;
import cn.com.garrivik.app.model.manager.UserDataManager;
import cn.com.garrivik.app.module.hostauth.adapter.HostAuthAdapter;
import cn.com.garrivik.ibolo1.MainApplication;
import cn.com.garrivik.ibolo1.NativeNativeBridge.EventsManager;
import cn.com.garrivik.ibolo1.R;
import cn.yw.library.utils.KeyBoardUtil;
import cn.yw.library.utils.StringUtils;
import cn.yw.library.utils.ToastUtil;
import cn.yw.library.widget.ClearEditText;
import cn.yw.library.widget.dialog.DialogSingleButtonCallBack;

import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.List;

public class HostAuthDialog extends DialogFragment {
    private ClearEditText et_account, et_psw;
    private TextView tvDialogCancel;
    private TextView tvDialogConfirm;
    /**
     * Becomes true only when the slide-in animation ends and false when the slide-out ends, so a
     * tap during an animation still sees the old value.
     */
    private Boolean selectPwdShow = false;
    private LinearLayout lyActivityMain;
    private ImageView imgBack;
    private SwipeMenuRecyclerView recyclerView;
    private FrameLayout lyParent;
    private HostAuthAdapter hostAuthAdapter;
    private LinearLayout lySelectPWD;
    private ClearEditText etDialogInput;


    private CheckBox cb_save;
    private DialogInterface.OnDismissListener onDismissListener;

    private DialogSingleButtonCallBack onNegativeCallback;
    private HostAuthDialogOnItemSelectedListenser onItemSelectedListenser;
    public DialogSingleButtonCallBack onPositiveCallback;
    private OnSelectPswClickListener onSelectPswClickListener;
    private TextView tv_title;
    private TextView tv_content;
    /**
     * First stored entry for msgData.host_id, found in initView; when non-null, confirm updates
     * this row instead of inserting a new one.
     */
    private HostPswEntity hostPswEntity;

    public HostAuthDialog setOnItemSelectedListenser(HostAuthDialogOnItemSelectedListenser onItemSelectedListenser) {
        this.onItemSelectedListenser = onItemSelectedListenser;
        return this;
    }

    public void setNeedHintSaveNick(boolean needHintSaveNick) {
        this.needHintSaveNick = needHintSaveNick;
    }

    /**
     * 是否需要提醒保存凭证 默认:true 需要提醒
     */
    private boolean needHintSaveNick=true;

    public boolean isNeedHintSaveNick() {
        return needHintSaveNick;
    }

    private TextView tv_select_psw;//全部凭证

    public interface HostAuthDialogOnItemSelectedListenser{
        void onHostPswSelected(HostPswEntity hostPswEntity);
    }
    public interface OnSelectPswClickListener {
        void onSelectPswClick(HostAuthDialog dialog, View view);
    }
    public boolean autoDismiss;
    private MsgSecurityEntity.MsgData msgData;

    /**
     * Same as the two-argument form with autoDismiss set to true.
     */
    public static HostAuthDialog newInstance(MsgSecurityEntity.MsgData msgData) {
        return newInstance(msgData, true);
    }

    /**
     * msgData may be null; then the content text is hidden, the account field stays enabled and
     * confirm never saves anything.
     */
    public static HostAuthDialog newInstance(MsgSecurityEntity.MsgData msgData, boolean autoDismiss) {
        HostAuthDialog dialog = new HostAuthDialog();
        dialog.autoDismiss = autoDismiss;
        dialog.msgData = msgData;
        return dialog;
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Inflated without a parent because the view is handed to MaterialDialog as its custom
        // view.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_host_auth, null);
        initView(view);

        // autoDismiss(false) keeps the dialog open on clicks, so each handler calls dismiss itself
        // and a failed check can return with the dialog still showing.
        final MaterialDialog inputDialog = new MaterialDialog.Builder(getActivity()).customView(view, false).autoDismiss(false).contentLineSpacing(0).build();
        // The protocol match ignores case; VNC needs only a password, so the account field is
        // disabled and drawn with the disabled background.
        if (msgData != null && StringUtils.equalsIgnoreCase(msgData.protocol, HostPswEntity.VNC)) {
            et_account.setEnabled(false);
            et_account.setHint("VNC协议只需要密码");
            et_account.setBackground(getResources().getDrawable(R.drawable.dialog_input_disable));
        } else {
            et_account.setEnabled(true);
            et_account.setHint("请输入账号");
            et_account.setBackground(getResources().getDrawable(com.yw.library.R.drawable.dialog_input_gray_bg));
        }
        tvDialogCancel = view.findViewById(R.id.tv_dialog_cancel);
        tvDialogConfirm = view.findViewById(R.id.tv_dialog_confirm);
        tvDialogConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Raw field text is used here, while getAccount and getPsw return trimmed copies.
                String usrAccount = et_account.getText().toString();
                String usrPsw = et_psw.getText().toString();
                String protocol = msgData != null ? msgData.protocol : null;
                // An empty account is allowed only for VNC; with null msgData the protocol is
                // null, so an account is required.
                if (TextUtils.isEmpty(usrAccount) && !StringUtils.equalsIgnoreCase(protocol, HostPswEntity.VNC)) {
                    ToastUtil.showToast(MainApplication.getContext(), "账号不能为空");
                    return;
                }
                if(TextUtils.isEmpty(usrPsw)){
                    ToastUtil.showToast(MainApplication.getContext(), "密码不能为空");
                    return;
                }

                // The callback runs before saving and before dismiss, while the views still exist,
                // so it can read getAccount and getPsw.
                if (onPositiveCallback != null) {
                    onPositiveCallback.onSingleButtonCallBack(HostAuthDialog.this);
                }
                // Saving happens only when a positive callback is set, host data is given and the
                // save box is checked.
                if (onPositiveCallback != null) {
                    if (msgData != null && isPswSave()) {
                        // Update path sets only the entry for the current protocol and keeps the
                        // other protocols' stored values; an unmatched protocol changes nothing,
                        // but the row is still written back.
                        if(hostPswEntity!=null){
                            //更新凭证
                            if (StringUtils.equalsIgnoreCase(msgData.protocol, HostPswEntity.SSH) || StringUtils.equalsIgnoreCase(msgData.protocol, HostPswEntity.CONSOLE)) {
                                hostPswEntity.setSshConfig(usrAccount, usrPsw);
                            } else if (StringUtils.equalsIgnoreCase(msgData.protocol, HostPswEntity.TELNET)) {
                                hostPswEntity.setTelnetConfig(usrAccount, usrPsw);
                            } else if (StringUtils.equalsIgnoreCase(msgData.protocol, HostPswEntity.RDP)) {
                                hostPswEntity.setRdpConfig(usrAccount, usrPsw);
                            } else if (StringUtils.equalsIgnoreCase(msgData.protocol, HostPswEntity.VNC)) {
                                hostPswEntity.setVncConfig(usrAccount, usrPsw);
                            }
                            DbHostPswHelper.getInstance().update(hostPswEntity);
                        }else{
                            //添加凭证
                            HostPswEntity hostPswEntity = new HostPswEntity();
                            // New rows start with usage 0 for the current user; the matching
                            // protocol gets the input and the other three get empty strings, e.g.
                            // TELNET input leaves SSH, RDP and VNC as "" and "".
                            hostPswEntity.hostId = msgData.host_id;
                            hostPswEntity.desc = msgData.host_name;
                            hostPswEntity.userId = UserDataManager.getCurrentUserId();
                            hostPswEntity.usage = 0L;

                            if (StringUtils.equalsIgnoreCase(msgData.protocol, HostPswEntity.SSH) || StringUtils.equalsIgnoreCase(msgData.protocol, HostPswEntity.CONSOLE)) {
                                hostPswEntity.setSshConfig(usrAccount, usrPsw);
                                hostPswEntity.setTelnetConfig("", "");
                                hostPswEntity.setRdpConfig("", "");
                                hostPswEntity.setVncConfig("", "");
                            } else if (StringUtils.equalsIgnoreCase(msgData.protocol, HostPswEntity.TELNET)) {
                                hostPswEntity.setTelnetConfig(usrAccount, usrPsw);
                                hostPswEntity.setSshConfig("", "");
                                hostPswEntity.setRdpConfig("", "");
                                hostPswEntity.setVncConfig("", "");
                            } else if (StringUtils.equalsIgnoreCase(msgData.protocol, HostPswEntity.RDP)) {
                                hostPswEntity.setRdpConfig(usrAccount, usrPsw);
                                hostPswEntity.setSshConfig("", "");
                                hostPswEntity.setTelnetConfig("", "");
                                hostPswEntity.setVncConfig("", "");
                            } else if (StringUtils.equalsIgnoreCase(msgData.protocol, HostPswEntity.VNC)) {
                                hostPswEntity.setVncConfig(usrAccount, usrPsw);
                                hostPswEntity.setSshConfig("", "");
                                hostPswEntity.setTelnetConfig("", "");
                                hostPswEntity.setRdpConfig("", "");
                            }
                            DbHostPswHelper.getInstance().insert(hostPswEntity);
                        }
                        //发送消息，通知主机凭证更新
                        sendHostAuthChangeMessage();
                   

                    }
                }
                // Reached after every confirm that passed both checks, whether or not a callback
                // was set or anything was saved.
                inputDialog.dismiss();
            }
        });
        tvDialogCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Negative callback runs before the dialog closes.
                if (onNegativeCallback != null) {
                    onNegativeCallback.onSingleButtonCallBack(HostAuthDialog.this);
                }
                inputDialog.dismiss();
            }
        });
        lyParent = view.findViewById(R.id.ly_parent);
        lySelectPWD = view.findViewById(R.id.ly_select_pwd);
        lyActivityMain = view.findViewById(R.id.activity_main);

        return inputDialog;
    }

    /**
     * Set on stop and on state save, cleared on start; show skips the fragment transaction while
     * it is true, because committing after state is saved throws IllegalStateException.
     */
    private boolean savedInstanceStateDone = false;

    @Override
    public void onStop() {
        savedInstanceStateDone = true;
        super.onStop();
    }

    @Override
    public void onStart() {
        savedInstanceStateDone = false;
        super.onStart();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        savedInstanceStateDone = true;
        super.onSaveInstanceState(outState);
    }

    /**
     * Fields are cleared first, so they stay empty unless a stored credential is found below.
     */
    private void initView(View view) {
        tv_title=view.findViewById(R.id.tv_title);
        et_account = view.findViewById(R.id.et_account);
        et_psw = view.findViewById(R.id.et_psw);
        et_account.setText("");
        et_psw.setText("");
        tv_select_psw = view.findViewById(R.id.tv_select_psw);
        tv_select_psw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeView();
            }
        });

        cb_save = view.findViewById(R.id.cb_save);
        tv_content = view.findViewById(R.id.tv_content);

        if(msgData==null){
            tv_content.setVisibility(View.GONE);
        }else{
            String content = msgData.content;
            // The full text is shown, not the parts. Length is 0 only when the content is nothing
            // but repeats of the separator: "<a data" gives 0 parts, while "x<a data" gives 1.
            int length = content.split("<a data").length;
            if (length > 0) {
                tv_content.setText(content);
                tv_content.setVisibility(View.VISIBLE);
            }

            // Only the first stored row is used, in whatever order the helper returns them.
            List<HostPswEntity> hostPswEntities = DbHostPswHelper.getInstance().loadAllByHostId(msgData.host_id);
            if(hostPswEntities.size()>0){
                hostPswEntity  = hostPswEntities.get(0);

                // When there is no config for this protocol the result is null and both fields
                // stay empty.
                HostPswEntity.HostAuthProtocol hostAuthProtocol = hostPswEntity.getConfigForProtocol(msgData.protocol);
                if (hostAuthProtocol != null) {
                    et_account.setText(hostAuthProtocol.userName);
                    et_psw.setText(hostAuthProtocol.password);
                }
            }
        }
        // Must be found before refreshHostAuth, which builds the list adapter on this view.
        recyclerView = view.findViewById(R.id.recyclerView);
        refreshHostAuth();
        imgBack = view.findViewById(R.id.img_back);
        // The back arrow and tv_select_psw both call the same toggle.
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeView();
            }
        });
    }

    public HostAuthDialog onPositive(DialogSingleButtonCallBack callBack) {
        this.onPositiveCallback = callBack;
        return this;
    }

    public HostAuthDialog onNegative(DialogSingleButtonCallBack callback) {
        onNegativeCallback = callback;
        return this;
    }

    /**
     * When state was already saved the dialog is silently not shown, but this is still returned
     * for chaining.
     */
    public HostAuthDialog show(FragmentManager manager) {
        if (!savedInstanceStateDone) {
            super.show(manager, "HostAuthDialog");
        }
        return this;
    }

    /**
     * Slides the two panels by the parent's width. With a width of 1080, opening places the list
     * at x 1080, moves the main form to -1080 and the list to 0. Closing moves the form back to 0
     * and the list to 1080, then hides the list. Each call sets a new listener on the list's
     * animator, replacing the previous one.
     */
    private void changeView() {
        if (!selectPwdShow) {
            //将选择密钥界面移动至右侧
            lySelectPWD.setX(lyParent.getWidth());
            //将主视图移动到左边
            lyActivityMain.animate().translationX(-1 * lyParent.getWidth());
            //动画移动选择界面到左边
            lySelectPWD.animate().translationX(0).setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    lySelectPWD.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    selectPwdShow = true;
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        } else {
            //移动主视图到屏幕中间
            lyActivityMain.animate().translationX(0);
            //移动选择界面到右边
            lySelectPWD.animate().translationX(lyParent.getWidth()).setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    selectPwdShow = false;
                    lySelectPWD.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
    }

    /**
     * Hides the soft keyboard before forwarding to the optional external listener.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        KeyBoardUtil.hindKeyBoard(getActivity());
        if (onDismissListener != null) {
            onDismissListener.onDismiss(dialog);
        }
    }

    public ClearEditText getEt_account(){
        return et_account;
    }
    public ClearEditText getEt_psw(){
        return et_psw;
    }

    public HostAuthDialog onDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
        return this;
    }


    /**
     * Returns null until the view has been created, and trimmed text after that.
     */
    public String getAccount() {
        if (et_account == null) {
            return null;
        }
        return et_account.getText().toString().trim();
    }

    public String getPsw() {
        if (et_psw == null) {
            return null;
        }
        return et_psw.getText().toString().trim();
    }

    /**
     * Returns false before the view exists.
     */
    public boolean isPswSave() {
        if (cb_save != null) {
            return cb_save.isChecked();
        }
        return false;
    }

    /*初始化数据*/
    private void refreshHostAuth() {
        // Loads every credential of the current user, not only those for msgData's host.
        final List<HostPswEntity> hostPswEntityList = DbHostPswHelper.getInstance().loadAllForCurrentUser();
        setRecyclerData(hostPswEntityList);

    }


    /**
     * The first call creates the adapter and wires up the RecyclerView; later calls only swap the
     * data and refresh. A null list is ignored.
     */
    private void setRecyclerData(List<HostPswEntity> hostPswEntityList) {
        if (hostPswEntityList == null) {
            return;
        }
        if (hostAuthAdapter == null) {
            this.hostAuthAdapter = new HostAuthAdapter(hostPswEntityList);
            hostAuthAdapter.setOnItemClickListener(new BaseRecyAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // The picked item is only forwarded; the fields are not filled and the panel
                    // does not close here.
                    if(onItemSelectedListenser!=null){
                        HostPswEntity item = hostAuthAdapter.getItem(position);
                        onItemSelectedListenser.onHostPswSelected(item);

                    }

                }
            });
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.setHasFixedSize(true);
            recyclerView.setAdapter(hostAuthAdapter);
        } else {
            hostAuthAdapter.setDatas(hostPswEntityList);
            hostAuthAdapter.notifyDataSetChanged();

        }





    }



    /*发送消息，通知更新凭证列表*/
    public void sendHostAuthChangeMessage() {
        // If EventsManager has no shared instance, the event is dropped without any error.
        WritableMap map = Arguments.createMap();
        map.putString("type", "host_auth_changed");
        if (EventsManager.sharedInstance != null) {
            EventsManager.sharedInstance.sendEvent(EventsManager.HOST_AUTH_CHANGED, map);
        }
    }




}

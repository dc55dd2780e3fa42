/*
 * Shows the current user's nickname and header picture, and lets the user rename themselves and
 * pick a new header. init fills the screen from the data UserDataManager has stored, and onResume
 * reloads the user from the server each time the screen returns, redrawing the name and header. A
 * new nickname is sent to the server; only on success is it stored locally, shown and broadcast
 * through EventUtil. Header picking runs through SelectIconHelper, which needs onActivityResult
 * forwarded to it.
 */
package cn.com.garrivik.app.module.user.control;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;

import cn.com.garrivik.app.common.base.activity.BaseAppActivity;
import cn.com.garrivik.app.config.EventCode;
import cn.com.garrivik.app.model.db.entity.UserInfoEntity;
import cn.com.garrivik.app.model.manager.UserDataManager;
import cn.com.garrivik.app.module.user.helper.SelectIconHelper;
import cn.com.garrivik.app.widget.ItemView;
import cn.com.garrivik.language.config.StringModule;
import cn.com.garrivik.user.R;
import cn.yw.library.config.ActivityLifeCycleEvent;
import cn.yw.library.event.EventUtil;
import cn.yw.library.helper.ToolBarUtil;
import cn.yw.library.http.HttpHelper;
import cn.yw.library.http.ProgressSubscriber;
import cn.yw.library.image.ImageHelper;
import cn.yw.library.utils.BitmapUtil;
import cn.yw.library.utils.ToastUtil;
import cn.yw.library.widget.dialog.DialogSingleButtonCallBack;
import cn.yw.library.widget.dialog.InputDialog;

import rx.Observable;

public class UserInfoActivity extends BaseAppActivity {

    ImageView ivHeader;
    ItemView itemUserName;
    ItemView itemOrganize;
    ItemView itemUserHeader;

    /**
     * Name shown in the name row and compared against in the rename dialog. It starts from the
     * MINE_NICK_NAME extra and is replaced by a stored nickname or by a successful rename.
     */
    private String showNickName;
    private SelectIconHelper selectIconHelper;

    @Override
    public StringModule setModule() {
        return StringModule.MINE;
    }

    /**
     * Redraws the title and rows, using showNickName for the name row.
     */
    @Override
    public void onFreshView() {
        ToolBarUtil.setToolBarTitle(toolbar, getStrings(R.string.info_data));
        initView();
    }

    @Override
    public void loadNetData() {

    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // Falls back to an empty name when the extra is missing.
        showNickName = extras.getString("MINE_NICK_NAME", "");
    }


    @Override
    protected int getContentViewLayoutID() {
        return cn.com.garrivik.ibolo1.R.layout.mine_activity_user_info;
    }

    @Override
    protected void findView(View rootView) {
        ivHeader = (ImageView) rootView.findViewById(cn.com.garrivik.ibolo1.R.id.iv_header);
        itemUserName = (ItemView) rootView.findViewById(cn.com.garrivik.ibolo1.R.id.item_userName);
        itemOrganize = (ItemView) rootView.findViewById(cn.com.garrivik.ibolo1.R.id.item_organize);
        itemUserHeader = (ItemView) rootView.findViewById(cn.com.garrivik.ibolo1.R.id.item_userHeader);

    }

    @Override
    protected void init() {
        ToolBarUtil.setToolBarAttrs(this, toolbar, getStrings(R.string.info_data), 1);
        // A stored non-empty nickname overrides the one passed in the extras; when there is no
        // current user, the extra's value stays.
        UserInfoEntity userInfo = UserDataManager.getCurrentUserInfo();
        if (userInfo != null) {
            String nickName = UserDataManager.getUserShowNickName(userInfo.userId);
            if (!TextUtils.isEmpty(nickName)) {
                showNickName = nickName;
            }
        }
        updateUserInfo(userInfo);
        initView();

        // Must be created before any header pick or activity result, since both call into it.
        selectIconHelper = new SelectIconHelper(this);

    }


    private void initView() {
        itemUserName.setItemAttrs(cn.com.garrivik.ibolo1.R.mipmap.mine_user_name_icon, getStrings(R.string.info_name), showNickName, false);
        itemOrganize.setItemAttrs(cn.com.garrivik.ibolo1.R.mipmap.mine_user_organize_icon, getStrings(R.string.info_team), null, true);
        itemUserHeader.setItemAttrs(cn.com.garrivik.ibolo1.R.mipmap.mine_user_header_icon, getStrings(R.string.info_image), null, true);
        itemUserHeader.setDividerMargin();
    }

    @Override
    protected void setListener() {
        itemUserName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEditNameDialog();
            }
        });
        itemUserHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectUserHeader();
            }
        });
    }


    /**
     * Reloads on every resume, including the first one, so the data init showed is refreshed from
     * the server.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadUserInfo();
    }


    private void loadUserInfo() {
        Observable<UserInfoEntity> observable = UserDataManager.loadUserInfo(UserDataManager.getCurrentUserId());
        // On failure the server's notice message is shown and the data already on screen stays.
        sendHttpRequestAutoCancel(observable, new ProgressSubscriber<UserInfoEntity>() {
            @Override
            protected void onSucceed(UserInfoEntity objResult) {
                updateUserInfo(objResult);
            }

            @Override
            protected void onFailed(int httpResponseCode, int noticeCode, String noticeMsg, Throwable throwable) {
                super.onFailed(httpResponseCode, noticeCode, noticeMsg, throwable);
                showMsg(noticeMsg, false);
            }
        });
    }


    private void selectUserHeader() {
        // On success the chosen file is shown as a circle and its path is posted as
        // USER_HEADER_UPDATE; a failure leaves the header unchanged.
        selectIconHelper.startSelectIcon(this, 0, new SelectIconHelper.SelectIconCallBack() {
            @Override
            public void onSuccess(int returnCode, String filePath) {
                ImageHelper.showLocalCircleImage(ivHeader, filePath);
                EventUtil.post(EventCode.USER_HEADER_UPDATE, filePath);
            }

            @Override
            public void onFailed(String noticeMsg) {

            }
        });
    }


    private void showEditNameDialog() {
        InputDialog.newInstance(getStrings(R.string.modify_info_name), showNickName, false)
                .onPositive(new DialogSingleButtonCallBack() {
                    @Override
                    public void onSingleButtonCallBack(DialogFragment dialogFragment) {
                        InputDialog inputDialog = (InputDialog) dialogFragment;
                        final String nick = inputDialog.getEditTextInput();
                        // Empty input returns without dismissing, so the dialog stays open.
                        if (TextUtils.isEmpty(nick)) {
                            return;
                        }
                        // Entering the current name only shows a hint and keeps the dialog open;
                        // the dialog is dismissed only after the server accepts a new name.
                        if (nick.equals(showNickName)) {
                            ToastUtil.showToast(getAppContext(), getString(cn.com.garrivik.ibolo1.R.string.modify_name_sample_hint));
                        } else {

                            updateUserNickName(nick, dialogFragment);
                        }
                    }
                })
                .onNegative(new DialogSingleButtonCallBack() {
                    @Override
                    public void onSingleButtonCallBack(DialogFragment dialogFragment) {
                        dialogFragment.dismiss();
                    }
                })
                .show(getSupportFragmentManager());
    }

    private void updateUserNickName(final String nickName, final DialogFragment dialogFragment) {
        Observable<String> observable = UserDataManager.loadUpdateUserNickName(UserDataManager.getCurrentUserId(), nickName);
        // The request is tied to this activity's DESTROY lifecycle event through lifecycleSubject.
        new HttpHelper().observable(observable)
                .bindActivityLife(ActivityLifeCycleEvent.DESTROY, lifecycleSubject)
                .subscriber(new ProgressSubscriber<String>(this, getStrings(R.string.modifing_name)) {
                    @Override
                    protected void onSucceed(String objResult) {
                        showMsg(getStrings(R.string.modify_name_success), true);
                        UserDataManager.updateUserNickName(UserDataManager.getCurrentUserId(), nickName);
                        showNickName = nickName;
                        itemUserName.setContent(nickName);
                        EventUtil.post(EventCode.USER_NAME_UPDATE, nickName);
                        dialogFragment.dismiss();
                    }

                    @Override
                    protected void onFailed(int httpResponseCode, int noticeCode, String noticeMsg, Throwable throwable) {
                        super.onFailed(httpResponseCode, noticeCode, noticeMsg, throwable);
                        showMsg(noticeMsg, false);
                    }
                });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The helper receives the result before the base class does.
        selectIconHelper.onActivityResult(this, requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * A null entity, for example when there is no current user, leaves the screen as it is.
     * Otherwise the name comes from the stored nickname, and the header falls back to a circular
     * launcher icon when the entity has no bitmap.
     */
    private void updateUserInfo(UserInfoEntity userInfo) {
        if (userInfo == null) {
            return;
        }
        updateUserName(userInfo.userId);
        if (userInfo.userHeaderBitmap != null) {
            ivHeader.setImageBitmap(userInfo.userHeaderBitmap);
        } else {
            showDefaultHeader();
        }
    }

    private void showDefaultHeader() {
        Bitmap defaultHeaderBitmap = BitmapFactory.decodeResource(getResources(), cn.com.garrivik.ibolo1.R.mipmap.ic_launcher);
        Bitmap circleDefaultHeader = BitmapUtil.getCircleBitmap(defaultHeaderBitmap);
        ivHeader.setImageBitmap(circleDefaultHeader);
    }

    private void updateUserName(String userId) {
        String userShowNickName = UserDataManager.getUserShowNickName(userId);
        itemUserName.setContent(userShowNickName);
    }
}

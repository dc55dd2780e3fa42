/*
 * Shows the settings list built by MineDataHelper in a RecyclerView and reacts to taps by a row's
 * line type rather than its position. The mobile-data and push toggles are saved through
 * AppDataManager and the list is then rebuilt. The fingerprint switch is saved straight from the
 * check listener, and the server address is edited in place after URL validation. A Handler
 * receives the cache size, rewrites the cache row text and keeps cacheStr and cacheSize, which
 * later rebuilds and the clear-cache prompt read. The toolbar's right icon opens a language menu;
 * the chosen language is saved and applied by recreating every tracked activity.
 */
package cn.com.garrivik.app.module.user.control;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.garrivik.app.common.adapter.base.BaseRecyAdapter;
import cn.com.garrivik.app.common.adapter.mainlist.MainListAdapter;
import cn.com.garrivik.app.common.base.activity.BaseAppActivity;
import cn.com.garrivik.app.common.http.helper.UrlUtil;
import cn.com.garrivik.app.common.model.ITypeBean;
import cn.com.garrivik.app.common.model.MainListNormalBean;
import cn.com.garrivik.app.common.model.MainListSelectBean;
import cn.com.garrivik.app.common.model.MenuBean;
import cn.com.garrivik.app.config.LanguageConfig;
import cn.com.garrivik.app.model.manager.AppDataManager;
import cn.com.garrivik.app.module.user.helper.MineDataHelper;
import cn.com.garrivik.app.widget.TitleMenuPop;
import cn.com.garrivik.ibolo1.MainApplication;
import cn.com.garrivik.language.bean.LanguageItem;
import cn.com.garrivik.language.config.LanguageModule;
import cn.com.garrivik.language.config.StringModule;
import cn.com.garrivik.language.manager.StringManager;
import cn.com.garrivik.language.util.StrUtils;
import cn.yw.library.helper.ToolBarUtil;
import cn.yw.library.utils.LogUtil;
import cn.yw.library.utils.url.UrlValidator;
import cn.yw.library.widget.dialog.DialogSingleButtonCallBack;
import cn.yw.library.widget.dialog.InputDialog;
import cn.yw.library.widget.dialog.TextDialog;

import com.yw.library.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Settings list screen. Rows are told apart by line type, not by position.
 */
public class SettingActivity extends BaseAppActivity {

    LinearLayout activityMain;
    RecyclerView recyclerView;
    TitleMenuPop titleMenuPop;

    private MainListAdapter mainListAdapter;

    /**
     * Line types that MainListAdapter uses to find rows and that the listeners switch on; they
     * must match the types MineDataHelper gives its beans, since no row is addressed by a fixed
     * position.
     */
    public static final int ITEM_TYPE_IM_CACHE_CLEAR = 1;//缓存大小/清空缓存
    public static final int ITEM_TYPE_MOBILE_DATA = 2;//移动网络数据
    public static final int ITEM_TYPE_PUSH = 3;//推送
    public static final int ITEM_TYPE_SERVER_ADDRESS = 4;//服务器地址
    public static final int ITEM_TYPE_FINGERPRINT = 5;//指纹

    /**
     * Message code for a cache-size update; msg.obj must then be a Double holding the size in
     * bytes, which the handler divides down to megabytes.
     */
    public static final int MSG_WHAT_UPDATE_CACHE = 0x01;

    private List<ITypeBean> data;
    private InputDialog inputDialog;
    /**
     * Last formatted cache size, such as "5MB"; it is null until the first update and is passed to
     * MineDataHelper on every rebuild, so a rebuilt list keeps the size already shown.
     */
    private String cacheStr = null;


    /**
     * Built without a Looper argument, so it handles messages on the thread that creates the
     * activity; onDestroy drops any messages still pending.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_WHAT_UPDATE_CACHE: {
                    // A message that arrives before setRecyclerData has created the adapter is
                    // dropped.
                    if (mainListAdapter == null) return;
                    int posWithLineType = mainListAdapter.getPosWithLineType(ITEM_TYPE_IM_CACHE_CLEAR);
                    // Only a position above zero is updated; any other result from
                    // getPosWithLineType leaves the list as it is.
                    if (posWithLineType > 0) {
                        ITypeBean item = mainListAdapter.getItem(posWithLineType);
                        if (item != null && item instanceof MainListNormalBean) {
                            double cacheSizeNum = (Double) msg.obj;
                            // The cast binds to the double before the divisions, so this is
                            // integer division and rounds down: 5,242,880.0 bytes becomes 5 MB,
                            // while 1,048,575 bytes becomes 0, which later makes the clear prompt
                            // report an empty cache.
                            cacheSize = (int) cacheSizeNum / 1024 / 1024;
                            cacheStr = cacheSize + "MB";
                            ((MainListNormalBean) item).content = cacheSize + "MB";
                            LogUtil.i("item:" + item);
                            mainListAdapter.notifyItemChanged(posWithLineType);
                        }
                    }

                    break;
                }
            }
        }
    };
    /**
     * Whole megabytes from the last cache update; it stays 0 until a message arrives, and 0 makes
     * clearImCacheHint show the empty notice instead of a confirmation.
     */
    private int cacheSize;

    @Override
    public StringModule setModule() {
        return StringModule.MINE;
    }

    /**
     * Redraws the title and rebuilds the list; initData reuses cacheStr, so the cache row keeps
     * the size it already showed.
     */
    @Override
    public void onFreshView() {
        ToolBarUtil.setToolBarTitle(toolbar, getStrings(R.string.setting));
        initData();
    }

    @Override
    public void loadNetData() {

    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected int getContentViewLayoutID() {
        return cn.com.garrivik.ibolo1.R.layout.mine_activity_setting;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected void findView(View rootView) {
        activityMain = (LinearLayout) rootView.findViewById(cn.com.garrivik.ibolo1.R.id.activity_main);
        recyclerView = (RecyclerView) rootView.findViewById(cn.com.garrivik.ibolo1.R.id.recyclerView);
    }

    @Override
    protected void init() {
        // The right toolbar icon opens the language menu built in onAddMenuClick.
        ToolBarUtil.setToolBarAttrs(this, toolbar, getStrings(R.string.setting), 1);
        ToolBarUtil.setToolBarRightImage(toolbar, cn.com.garrivik.ibolo1.R.mipmap.add_white_icon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAddMenuClick();
            }
        });
        // The first call creates the adapter; any later call to initData reuses that adapter.
        initData();
        updateCacheSize();
    }


    @Override
    protected void setListener() {

    }

    /**
     * Always asks MineDataHelper for a fresh list, replacing the old one rather than editing it.
     */
    private void initData() {
        data = MineDataHelper.getMineSettingData(this, cacheStr);
        setRecyclerData(data);
    }


    /**
     * The first call creates the adapter, wires both listeners and attaches it, so the listeners
     * are set only once; later calls just swap the data. The listeners read rows through
     * mainListAdapter.getItem, so they always see the current list.
     */
    private void setRecyclerData(List<ITypeBean> list) {
        if (mainListAdapter == null) {
            mainListAdapter = new MainListAdapter(getActivity(), list);
            mainListAdapter.setOnItemClickListener(new BaseRecyAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    ITypeBean item = mainListAdapter.getItem(position);
                    LogUtil.i("item.getLineType():" + item.getLineType());
                    // Taps on rows of any other line type, fingerprint included, do nothing here.
                    switch (item.getLineType()) {
                        case ITEM_TYPE_IM_CACHE_CLEAR://清空缓存
                            clearImCacheHint();
                            break;
                        case ITEM_TYPE_MOBILE_DATA:
                        case ITEM_TYPE_PUSH:
                            // Rows of these two types must be MainListSelectBean; the tap passes
                            // the inverse of the stored select flag to updateCheck.
                            MainListSelectBean bean = (MainListSelectBean) mainListAdapter.getItem(position);
                            boolean select = bean.select;
                            updateCheck(item.getLineType(), !select, position);
                            break;
                        case ITEM_TYPE_SERVER_ADDRESS:
                            showInputDialog();
                            break;
                    }
                }
            });
            mainListAdapter.setOnCheckedChangeListener(new MainListAdapter.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(View view, boolean isChecked, int position) {
                    // Only the fingerprint switch is saved here, and the list is not rebuilt; the
                    // mobile-data and push rows go through the click listener and updateCheck
                    // instead.
                    switch (mainListAdapter.getItem(position).getLineType()) {
                        case ITEM_TYPE_FINGERPRINT:
                            AppDataManager.saveFingerprintSetting(isChecked);
                            break;
                    }
                }
            });
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setHasFixedSize(true);
            recyclerView.setAdapter(mainListAdapter);
        } else {
            mainListAdapter.setNewDatas(list);
            mainListAdapter.notifyDataSetChanged();
        }
    }


    private void updateCheck(int type, boolean newStatus, int position) {
        LogUtil.d("BaseAppActivityupdateCheck:" + type + "newStatus:" + newStatus);
        // The mobile-data and push choices are saved here, then the list is rebuilt from MineDataHelper.
        if (type == ITEM_TYPE_MOBILE_DATA) {//移动流量数据
            AppDataManager.saveMobileDataSetting(newStatus);
        } else if (type == ITEM_TYPE_PUSH) {
            AppDataManager.savePushSetting(newStatus);
        }
        data = MineDataHelper.getMineSettingData(this, cacheStr);//重新获取
        setRecyclerData(data);
    }


    /**
     * Opens an input dialog prefilled with the current address from UrlUtil.getIp.
     */
    private void showInputDialog() {
        String ip = UrlUtil.getIp();
        inputDialog = InputDialog.newInstance(getStrings(cn.com.garrivik.user.R.string.setting_server), ip, false).onPositive(new DialogSingleButtonCallBack() {
            @Override
            public void onSingleButtonCallBack(DialogFragment dialogFragment) {
                InputDialog inputDialog = (InputDialog) dialogFragment;
                String str = inputDialog.getEditTextInput();
                UrlValidator urlValidator = new UrlValidator();
                // Invalid input shows an error and returns without dismissing, so the dialog stays
                // open for another try.
                if (!urlValidator.isValid(str)) {
                    showMsg(getStrings(cn.com.garrivik.user.R.string.setting_server_error), false);
                    return;
                }
                // An unchanged address just closes the dialog without saving anything.
                if (str.equals(UrlUtil.getIp())) {
                    dialogFragment.dismiss();
                } else {
                    handleChangeIpAddress(str);
                    dialogFragment.dismiss();
                }
            }
        }).onNegative(new DialogSingleButtonCallBack() {
            @Override
            public void onSingleButtonCallBack(DialogFragment dialogFragment) {
                dialogFragment.dismiss();
            }
        }).show(getSupportFragmentManager());
    }

    private void handleChangeIpAddress(String str) {
        // The address is saved first, so the stored value changes even when no matching row is
        // found below.
        UrlUtil.saveIp1(str);

        // Updates the server-address row in place instead of rebuilding the whole list.
        int pos = mainListAdapter.getPosWithLineType(ITEM_TYPE_SERVER_ADDRESS);
        ITypeBean item = mainListAdapter.getItem(pos);
        if (item != null && item instanceof MainListNormalBean) {
            ((MainListNormalBean) item).content = str;
            mainListAdapter.notifyItemChanged(pos);//更新IP_Address
        }
    }

    /**
     * 清除缓存提示
     */
    private void clearImCacheHint() {

        // cacheSize is 0 both for a cache under 1 MB and before any size update has arrived; in
        // both cases the user sees the empty notice and no confirmation.
        if (cacheSize == 0) {
            showMsg(getStrings(cn.com.garrivik.user.R.string.setting_clear_empty), false);
            return;
        }

        // Confirming the dialog runs clearImCache.
        TextDialog.newInstance(getStrings(cn.com.garrivik.ibolo1.R.string.setting_clear), getStrings(cn.com.garrivik.ibolo1.R.string.sure_to_clear))
                .onPositive(new DialogSingleButtonCallBack() {
                    @Override
                    public void onSingleButtonCallBack(DialogFragment dialogFragment) {
                        clearImCache();
                    }
                })
                .show(getSupportFragmentManager());

    }

    private void clearImCache() {


    }

    /**
     * Builds one menu entry per language in languageItem.allStr, in the same order, so a menu
     * position is also an index into allStr. The entry at languageItem.index, the current
     * language, gets the device_client_identy colour and every other entry gets the _off colour.
     */
    public void onAddMenuClick() {
        final StringManager strMan = StringManager.getInstance();
        final LanguageItem languageItem = strMan.getLanguageItem();
        final int languageIndex = languageItem.index;
        List<MenuBean> list = new ArrayList<>();
        for (int i = 0; i < languageItem.allStr.size(); i++) {
            LanguageModule languageModule = languageItem.allStr.get(i);
            if (i == languageIndex) {
                list.add(new MenuBean(cn.com.garrivik.ibolo1.R.string.device_client_identy, cn.com.garrivik.ibolo1.R.color.device_client_identy, StrUtils.getLanguageName(languageModule)));
            } else {
                list.add(new MenuBean(cn.com.garrivik.ibolo1.R.string.device_client_identy, cn.com.garrivik.ibolo1.R.color.device_client_identy_off, StrUtils.getLanguageName(languageModule)));
            }
        }

        titleMenuPop = new TitleMenuPop(getActivity(), list);
        titleMenuPop.setOnItemClickListener(new BaseRecyAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Only two settings can be saved: EN when the chosen module is LanguageModule.EN,
                // and ZH_CN for any other choice; picking the current language still saves and
                // recreates.
                LanguageConfig.save(getAppContext(), languageItem.allStr.get(position) == LanguageModule.EN ? LanguageConfig.EN : LanguageConfig.ZH_CN);
                LogUtil.d("onAddMenuClick" + position);
                updateLanguage();
            }
        });
        // getActivity() is cast to SettingActivity so the popup can be anchored using this
        // activity's wrapping content view.
        titleMenuPop.showAtCustomLocation(contentView, ((SettingActivity) getActivity()).getWrapContentView());
    }

    /**
     * Recreates every activity in MainApplication's list, this one included, so each screen
     * reloads in the saved language.
     */
    private void updateLanguage() {
        for (Activity activity : ((MainApplication) getApplication()).getActivityList()) {
            activity.recreate();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending cache updates so the handler does not touch the list after the activity is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    private void updateCacheSize() {

    }
}

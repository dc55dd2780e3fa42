/*
 * Shows the About screen: the toolbar title, the app version name and a RecyclerView of rows built
 * by initRecyclerData. When AppDataManager.isDidiPlatform() is true the list has only a
 * version-check row; otherwise it has a web-page row, a version-check row and a cloud-domain row.
 * setRecyclerData creates the MainListAdapter and its click listener once, and on later calls only
 * swaps the data. Taps are handled by row position, so the row order built in initRecyclerData
 * must match the switch in the listener: the web-page row opens WebViewNormalActivity, and the
 * version-check row runs checkUpDate, which checks the network before calling AppUpdateHelper.
 */
package cn.com.garrivik.app.module.user.control;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.garrivik.app.common.adapter.base.BaseRecyAdapter;
import cn.com.garrivik.app.common.adapter.mainlist.MainListAdapter;
import cn.com.garrivik.app.common.base.activity.BaseAppActivity;
import cn.com.garrivik.app.common.http.helper.UrlUtil;
import cn.com.garrivik.app.common.model.ITypeBean;
import cn.com.garrivik.app.common.model.MainListBottomLineStyle;
import cn.com.garrivik.app.common.model.MainListNormalBean;
import cn.com.garrivik.app.config.LanguageConfig;
import cn.com.garrivik.app.helper.AppUpdateHelper;
import cn.com.garrivik.app.model.manager.AppDataManager;
import cn.com.garrivik.language.config.StringModule;
import cn.com.garrivik.user.R;
import cn.yw.library.helper.ToolBarUtil;
import cn.yw.library.utils.AppUtils;
import cn.yw.library.utils.NetUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 关于我们
 *
 */
public class AboutUsActivity extends BaseAppActivity {
    /**
     * 图标
     */
    ImageView ivLogo;
    /**
     * 名字
     */
    TextView tvAppName;
    /**
     * 版本号
     */
    TextView tvVersion;
    /**
     * 信息列表
     */
    RecyclerView recyclerView;

    /**
     * Null until the first setRecyclerData call; that call creates the adapter, and the click
     * listener reads rows back from it with getItem.
     */
    private MainListAdapter mainListAdapter;

    @Override
    public StringModule setModule() {
        return StringModule.MINE;
    }

    @Override
    public void onFreshView() {
        // Rebuilds the rows so their titles are fetched again through getStrings; if the adapter
        // already exists, setRecyclerData only replaces its data.
        ToolBarUtil.setToolBarTitle(toolbar, getStrings(R.string.about));
        initRecyclerData();
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return cn.com.garrivik.ibolo1.R.layout.mine_activity_about_us;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void findView(View view) {
        ivLogo = (ImageView) view.findViewById(cn.com.garrivik.ibolo1.R.id.iv_logo);
        tvAppName = (TextView) view.findViewById(cn.com.garrivik.ibolo1.R.id.tv_app_name);
        tvVersion = (TextView) view.findViewById(cn.com.garrivik.ibolo1.R.id.tv_version);
        recyclerView = (RecyclerView) view.findViewById(cn.com.garrivik.ibolo1.R.id.recyclerView);
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void init() {
        ToolBarUtil.setToolBarAttrs(this, toolbar, getStrings(R.string.about), 1);
        // Only init sets the version text; onFreshView leaves it unchanged.
        tvVersion.setText(AppUtils.getVersionName(appContext));
        initRecyclerData();
    }

    @Override
    public void loadNetData() {

    }

    /**
     * 初始化列表数据
     */
    private void initRecyclerData() {
        List<ITypeBean> datas = new ArrayList<>();
        // The row order here sets the positions used in onItemClick. With the flag true, position
        // 0 is the version check. Otherwise 0 is the web page, 1 is the version check and 2 is the
        // cloud domain.
        if(AppDataManager.isDidiPlatform()){
            MainListNormalBean updateNormalBean = new MainListNormalBean();
            updateNormalBean.imageResId = R.mipmap.ic_version_check;
            updateNormalBean.title = getStrings(R.string.about_update);
            updateNormalBean.showArrow = false;
            updateNormalBean.enable = true;
            updateNormalBean.bottomLineStyle = MainListBottomLineStyle.FULL;
            datas.add(updateNormalBean);
        }else{
            MainListNormalBean webNormalBean = new MainListNormalBean();
            webNormalBean.title = getStrings(R.string.about_web);
            // The content of this row is also the URL: onItemClick passes content and title to
            // goWebPage when position 0 is tapped.
            webNormalBean.content = LanguageConfig.getPlatform();
            webNormalBean.showArrow = true;
            webNormalBean.enable = true;
            webNormalBean.imageResId = R.mipmap.ic_garrivik_home_page;
            datas.add(webNormalBean);

            MainListNormalBean updateNormalBean = new MainListNormalBean();
            updateNormalBean.imageResId = R.mipmap.ic_version_check;
            updateNormalBean.title = getStrings(R.string.about_update);
            updateNormalBean.showArrow = false;
            updateNormalBean.enable = true;
            updateNormalBean.bottomLineStyle = MainListBottomLineStyle.FULL;
            datas.add(updateNormalBean);

            // The cloud-domain row is at position 2, and the switch in onItemClick has no case for
            // it, so tapping it does nothing.
            MainListNormalBean cloudListNormalBean = new MainListNormalBean();
            cloudListNormalBean.imageResId = cn.com.garrivik.ibolo1.R.mipmap.ic_menu_cloud;
            cloudListNormalBean.title = getResources().getString(cn.com.garrivik.ibolo1.R.string.about_cloud_domain);
            // The shown address is the base URL from UrlUtil with "/cloudit" appended to it.
            cloudListNormalBean.content = UrlUtil.getBaseUrl() + "/cloudit";
            cloudListNormalBean.showArrow = false;
            cloudListNormalBean.enable = true;
            cloudListNormalBean.bottomLineStyle = MainListBottomLineStyle.FULL;
            datas.add(cloudListNormalBean);
        }
        setRecyclerData(datas);
    }

    /**
     * 创建并设置列表数据
     */
    private void setRecyclerData(List<ITypeBean> datas) {
        // The first call builds the adapter, its listener, the layout manager and the fixed-size
        // setting; later calls only replace the data and notify the adapter.
        if (mainListAdapter == null) {
            mainListAdapter = new MainListAdapter(getAppContext(), datas);
            mainListAdapter.setOnItemClickListener(new BaseRecyAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // The flag is read again at tap time. If it returned a different value than
                    // when the list was built, positions would map to the wrong rows.
                    switch (position) {
                        case 0:
                            if (AppDataManager.isDidiPlatform()) {
                                //版本更新
                                checkUpDate();
                            } else {
                                ITypeBean iTypeBean = mainListAdapter.getItem(position);
                                // Only a MainListNormalBean carries the content and title that
                                // goWebPage needs; any other item type is ignored.
                                if (iTypeBean instanceof MainListNormalBean) {
                                    MainListNormalBean mainListNormalBean = (MainListNormalBean) iTypeBean;
                                    goWebPage(mainListNormalBean.content, mainListNormalBean.title);
                                }
                            }
                            break;

                        case 1:
                            if (!AppDataManager.isDidiPlatform()) {
                                //版本更新
                                checkUpDate();
                            }
                            break;
                    }
                }
            });

            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setHasFixedSize(true);
            recyclerView.setAdapter(mainListAdapter);
        } else {
            mainListAdapter.setNewDatas(datas);
            mainListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Passes the URL and title under the keys "web_view_url" and "title" to WebViewNormalActivity
     * through readyGo.
     */
    private void goWebPage(String url, String title) {
        Bundle bundle = new Bundle();
        bundle.putString("web_view_url", url);
        bundle.putString("title", title);
        readyGo(WebViewNormalActivity.class, bundle);
    }

    /**
     * 检查更新
     */
    private void checkUpDate() {
        //检查网络
        if (!NetUtil.checkNet(appContext)) {
            // With no network it shows the error hint and returns, so the updater is never
            // started.
            showMsg(getString(com.yw.library.R.string.net_error_hint), false);
            return;
        }
        // Passes lifecycleSubject and the platform flag on to AppUpdateHelper.updateApp.
        AppUpdateHelper.updateApp(this, lifecycleSubject, AppDataManager.isDidiPlatform());
    }

}

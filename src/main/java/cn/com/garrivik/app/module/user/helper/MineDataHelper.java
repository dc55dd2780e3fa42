/*
 * Builds the three rows of the personal settings list in display order: a mobile-data toggle and a
 * push toggle whose on/off state is read from AppDataManager, then a cache row that shows the
 * given size text next to an arrow. Each call returns a new list and reads the stored settings
 * again.
 */
package cn.com.garrivik.app.module.user.helper;

import android.content.Context;

import cn.com.garrivik.app.common.model.ITypeBean;
import cn.com.garrivik.app.common.model.MainListBottomLineStyle;
import cn.com.garrivik.app.common.model.MainListNormalBean;
import cn.com.garrivik.app.common.model.MainListSelectBean;
import cn.com.garrivik.app.model.manager.AppDataManager;
import cn.com.garrivik.ibolo1.R;

import java.util.ArrayList;
import java.util.List;

public class MineDataHelper {
    /**
     * 获取个人页面设置选项数据
     */
    public static List<ITypeBean> getMineSettingData(Context context, String cacheSize) {
        List<ITypeBean> dataList = new ArrayList<>();

        MainListSelectBean mobileBean = new MainListSelectBean();
        mobileBean.imageSource = R.string.mine_setting_mobile;
        mobileBean.imageColor = R.color.mine_setting_mobile;
        mobileBean.title = context.getResources().getString(R.string.mine_setting_mobile);
        mobileBean.enable = true;
        // The switch starts in the saved state, so rebuilding the list after a change shows the
        // new value.
        mobileBean.select = AppDataManager.getMobileDataSetting();
        mobileBean.setLineType(2);
        dataList.add(mobileBean);

        MainListSelectBean pushBean = new MainListSelectBean();
        pushBean.imageSource = R.string.mine_setting_push;
        pushBean.imageColor = R.color.mine_setting_push;
        pushBean.title = context.getResources().getString(R.string.mine_setting_push);
        pushBean.enable = true;
        pushBean.select = AppDataManager.getPushSetting();
        pushBean.setLineType(3);
        dataList.add(pushBean);

        MainListNormalBean cacheBean = new MainListNormalBean();
        cacheBean.imageSource = R.string.mine_setting_cache;
        cacheBean.imageColor = R.color.mine_setting_cache;
        cacheBean.title = context.getResources().getString(R.string.setting_clear);
        // With a null size the row keeps the content the bean starts with, so no size text is
        // written in.
        if (cacheSize != null)
            cacheBean.content = cacheSize;
        cacheBean.showArrow = true;
        cacheBean.enable = true;
        // The cache row is the only one given an explicit FULL bottom line style.
        cacheBean.bottomLineStyle = MainListBottomLineStyle.FULL;
        cacheBean.setLineType(1);
        dataList.add(cacheBean);

        return dataList;
    }
}

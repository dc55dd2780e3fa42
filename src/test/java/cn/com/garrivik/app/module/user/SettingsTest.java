/*
 * Starts SettingActivity directly on a harness that is not signed in. It checks that the
 * mobile-data and push toggles are saved in AppDataManager and read back by a fresh instance, and
 * that the toolbar language menu sets StringManager's language. It also checks that the
 * server-address dialog rejects a malformed address and saves a valid one. The row helper finds
 * items through MainListAdapter by line type rather than position and reads each bean's select
 * flag, not the views.
 */
package cn.com.garrivik.app.module.user;

import static cn.com.garrivik.app.module.AppScreens.click;
import static cn.com.garrivik.app.module.AppScreens.dialog;
import static cn.com.garrivik.app.module.AppScreens.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.garrivik.app.common.adapter.mainlist.MainListAdapter;
import cn.com.garrivik.app.common.http.helper.UrlUtil;
import cn.com.garrivik.app.common.model.MainListSelectBean;
import cn.com.garrivik.app.model.manager.AppDataManager;
import cn.com.garrivik.app.module.AppScreens;
import cn.com.garrivik.app.module.user.control.SettingActivity;
import cn.com.garrivik.ibolo1.R;
import cn.com.garrivik.language.manager.StringManager;

import java.lang.reflect.Method;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Settings (started by its intent: nothing in the code opens it): the switches and the server address. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private AppScreens screens;

    @Before
    public void setUp() {
        screens = new AppScreens();
    }

    @After
    public void tearDown() {
        screens.stop();
    }

    private static MainListSelectBean mobileDataRow(SettingActivity settings) {
        return row(settings, SettingActivity.ITEM_TYPE_MOBILE_DATA);
    }

    /**
     * getPosWithLineType turns the item type into an adapter position, and the item at that
     * position is cast to MainListSelectBean.
     */
    private static MainListSelectBean row(SettingActivity settings, int type) {
        RecyclerView list = settings.findViewById(R.id.recyclerView);
        return (MainListSelectBean) ((MainListAdapter) list.getAdapter())
                .getItem(((MainListAdapter) list.getAdapter()).getPosWithLineType(type));
    }

    @Test
    public void mobileDataSwitchIsSavedAndReadBack() {
        SettingActivity settings = screens.start(SettingActivity.class);
        // The mobile-data switch starts on.
        assertTrue(mobileDataRow(settings).select);
        RecyclerView list = settings.findViewById(R.id.recyclerView);
        // Waits for the rows to be laid out before a child is clicked by index.
        waitForText(settings, settings.getString(R.string.mine_setting_push));

        // Child 0 is the mobile-data row; the test depends on that order.
        click(list.getChildAt(0));

        assertFalse(AppDataManager.getMobileDataSetting());
        assertFalse(mobileDataRow(settings).select);
        // A fresh instance reads the stored value, which shows the switch state persists.
        assertFalse(mobileDataRow(screens.start(SettingActivity.class)).select);
    }

    @Test
    public void pushSwitchIsSavedAndReadBack() {
        SettingActivity settings = screens.start(SettingActivity.class);
        waitForText(settings, settings.getString(R.string.mine_setting_push));
        // Child 1 is the push row.
        click(((RecyclerView) settings.findViewById(R.id.recyclerView)).getChildAt(1));

        assertFalse(AppDataManager.getPushSetting());
        assertFalse(row(settings, SettingActivity.ITEM_TYPE_PUSH).select);
        assertFalse(row(screens.start(SettingActivity.class), SettingActivity.ITEM_TYPE_PUSH).select);
    }

    @Test
    public void languageChosenInTheMenuStaysAfterAResume() {
        SettingActivity settings = screens.start(SettingActivity.class);
        click(settings, com.yw.library.R.id.iv_toolbar_right_title);
        click(((RecyclerView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(0));   // 中文
        screens.start(SettingActivity.class);   // resumed: MainApplication checks the language again
        assertEquals("cn", StringManager.getInstance().getCurrentLanguage());
    }

    /** The address editor has no row in the list the code builds, so it is opened as its row would. */
    @Test
    public void serverAddressIsCheckedThenSaved() throws Exception {
        SettingActivity settings = screens.start(SettingActivity.class);
        // showInputDialog is private, so it is called through reflection.
        Method open = SettingActivity.class.getDeclaredMethod("showInputDialog");
        open.setAccessible(true);
        open.invoke(settings);
        View input = dialog();
        // The dialog opens prefilled with the current UrlUtil.getIp value.
        assertEquals(UrlUtil.getIp(), ((TextView) input.findViewById(com.yw.library.R.id.et_dialog_input)).getText().toString());

        ((TextView) input.findViewById(com.yw.library.R.id.et_dialog_input)).setText("not an address");
        click(input.findViewById(com.yw.library.R.id.tv_dialog_confirm));
        // A malformed address shows the error text and leaves getIp1 at the server's base URL.
        waitForText(settings, settings.getString(cn.com.garrivik.user.R.string.setting_server_error));
        assertEquals(screens.server.getBaseUrl(), UrlUtil.getIp1());

        ((TextView) input.findViewById(com.yw.library.R.id.et_dialog_input)).setText("https://backup.example.org");
        click(input.findViewById(com.yw.library.R.id.tv_dialog_confirm));
        // getIp1 keeps the address as typed, while getIp gives it back with a trailing slash.
        assertEquals("https://backup.example.org", UrlUtil.getIp1());
        assertEquals("https://backup.example.org/", UrlUtil.getIp());
    }
}

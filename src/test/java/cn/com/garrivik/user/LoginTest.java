/*
 * Tests the login screen against BackendServer: a successful login, where each kind of reply
 * leads, the checks made before and after a request, and how the saved server address is used.
 * login() types an account and password and clicks; next() then asserts which screen is started.
 * The address test starts a second BackendServer, saves its URL through UrlDialog and checks that
 * the following login reaches only that server.
 */
package cn.com.garrivik.user;

import static cn.com.garrivik.user.AccountScreens.click;
import static cn.com.garrivik.user.AccountScreens.next;
import static cn.com.garrivik.user.AccountScreens.type;
import static cn.com.garrivik.user.AccountScreens.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import cn.com.garrivik.app.common.http.helper.UrlUtil;
import cn.com.garrivik.app.model.manager.UserDataManager;
import cn.com.garrivik.app.module.user.control.OrgJoinedActivity;
import cn.com.garrivik.app.module.user.control.SelectOrgActivity;
import cn.com.garrivik.ibolo1.MainActivity;
import cn.com.garrivik.user.module.control.DeviceToken.ConfigUserPhoneEmailActivity;
import cn.com.garrivik.user.module.control.DeviceToken.DeviceTokenVerifyActivity;
import cn.com.garrivik.user.module.control.LoginActivity;
import cn.com.garrivik.user.widget.UrlDialog;
import cn.yw.library.http.ApiException;

import java.lang.reflect.Method;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;

/** Log in with account and password, its routes and checks; the server address. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private AccountScreens screens;
    private BackendServer server;
    private BackendServer.Org acme;

    @Before
    public void setUp() {
        screens = new AccountScreens();
        server = screens.server;
        acme = server.addOrg("Acme", "JOIN42");
    }

    @After
    public void tearDown() {
        screens.stop();
    }

    /**
     * Returns the login screen after the click; callers follow it to the screen the reply leads
     * to.
     */
    private LoginActivity login(String account, String password) {
        LoginActivity login = screens.start(LoginActivity.class);
        type(login, R.id.et_phone, account);
        type(login, R.id.et_psw, password);
        click(login, R.id.bt_login);
        return login;
    }

    @Test
    public void loginSavesTheSessionAndOpensMainActivity() {
        server.addAccount("alice", "secret1").member(acme.id, 8).lastOrg(acme.id);

        Intent main = next(login("alice", "secret1"), MainActivity.class);

        // The role id 8 given to the membership is passed to MainActivity as LAST_LOGIN_ROLE_ID;
        // -1 would mean the extra is missing.
        assertEquals(8, main.getIntExtra("LAST_LOGIN_ROLE_ID", -1));
        assertEquals(acme.id, UserDataManager.getLoginOrgId());
        assertTrue(server.requests().contains("POST /identity/v2/organization/" + acme.id + "/login"));
        assertNotNull(UserDataManager.getCurrentToken());
        assertEquals("alice", UserDataManager.getCurrentUserInfo().account);
        // Both the account and the password are stored with the session.
        assertEquals("secret1", UserDataManager.getCurrentUserInfo().psw);
    }

    @Test
    public void loginRepliesRouteToTheScreenTheyCallFor() {
        BackendServer.Org lapsed = server.addOrg("Lapsed", "OLD1");
        lapsed.expired = true;
        server.addAccount("noorg", "secret1");
        // The last organisation has expired while another membership exists, which leads to
        // OrgJoinedActivity.
        server.addAccount("moved", "secret1").member(lapsed.id, 8).member(acme.id, 8).lastOrg(lapsed.id);
        server.addAccount("bob", "secret1").phone("+1", "5550100").mfa(1).member(acme.id, 8).lastOrg(acme.id);
        server.addAccount("carol", "secret1").mfa(1).member(acme.id, 8).lastOrg(acme.id);

        next(login("noorg", "secret1"), SelectOrgActivity.class);
        next(login("moved", "secret1"), OrgJoinedActivity.class);
        assertEquals("bob", next(login("bob", "secret1"), DeviceTokenVerifyActivity.class).getStringExtra("user_name"));
        Intent setup = next(login("carol", "secret1"), ConfigUserPhoneEmailActivity.class);
        // Both extras default to true here, so the assertion passes only if both are present and
        // set to false, meaning setup of both phone and email.
        assertFalse(setup.getBooleanExtra("phoneOnly", true) || setup.getBooleanExtra("emailOnly", true));
    }

    @Test
    public void loginChecksShowTheirMessages() {
        server.addAccount("alice", "secret1").member(acme.id, 8).lastOrg(acme.id);
        LoginActivity login = screens.start(LoginActivity.class);
        type(login, R.id.et_phone, "alice");
        type(login, R.id.et_psw, "abcd");
        // A four-character password keeps the login button disabled.
        assertFalse(login.findViewById(R.id.bt_login).isEnabled());

        type(login, R.id.et_psw, "");
        // Enter on an empty password field runs the same check as the button and shows the
        // empty-password message.
        login.findViewById(R.id.et_psw).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        waitForText(login, login.getString(R.string.empty_pw));

        type(login, R.id.et_psw, "wrong-password");
        click(login, R.id.bt_login);
        // A wrong password reaches the server and shows the message ApiException maps to code
        // 110212.
        waitForText(login, ApiException.getMsg(110212));

        ConnectivityManager cm = (ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        // With no active network, the request count must stay unchanged; the check happens before
        // anything is sent.
        int requests = server.requests().size();
        click(login, R.id.bt_login);
        waitForText(login, login.getString(R.string.check_networkerror));
        assertEquals(requests, server.requests().size());
    }

    /**
     * The login screen shows its address editor only when ThirdAccountHelper.isOnline() is false, a
     * constant true in this build, so the editor is opened here as its settings icon would.
     */
    @Test
    public void savedServerAddressIsWhereTheNextRequestGoes() throws Exception {
        BackendServer other = BackendServer.start();
        try {
            // Only the second server knows this account, so a login that succeeds proves the
            // request went there.
            other.addAccount("dave", "secret1").member(other.addOrg("Far", "FAR1").id, 8);
            LoginActivity login = screens.start(LoginActivity.class);
            Method open = LoginActivity.class.getDeclaredMethod("showEditAddressDialog");
            open.setAccessible(true);
            open.invoke(login);
            UrlDialog dialog = (UrlDialog) urlDialog(login);
            View view = dialog.getDialog().getWindow().getDecorView();

            typeIn(view, R.id.et_input1, "not an address");
            view.findViewById(R.id.tv_dialog_confirm).performClick();
            // This exact toast appears for the rejected entry, and the saved address stays the
            // first server's.
            assertEquals("国内地址输入不合法", ShadowToast.getTextOfLatestToast());
            assertEquals(server.getBaseUrl(), UrlUtil.getIp1());

            typeIn(view, R.id.et_input1, other.getBaseUrl());
            // Both address fields are set, and both are saved, as the two assertions below show.
            typeIn(view, R.id.et_input2, other.getBaseUrl());
            view.findViewById(R.id.tv_dialog_confirm).performClick();
            assertEquals(other.getBaseUrl(), UrlUtil.getIp1());
            assertEquals(other.getBaseUrl(), UrlUtil.getIp2());

            type(login, R.id.et_phone, "dave");
            type(login, R.id.et_psw, "secret1");
            click(login, R.id.bt_login);
            next(login, MainActivity.class);
            assertTrue(other.requests().contains("POST /identity/v2/admin/login"));
            // The first server must not receive the login at all.
            assertFalse(server.requests().contains("POST /identity/v2/admin/login"));
        } finally {
            // Stopped in finally so that the second server does not outlive a failing test.
            other.stop();
        }
    }

    private static Fragment urlDialog(LoginActivity login) {
        // the dialog fills in the saved address 10 ms after it shows
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        Fragment dialog = login.getSupportFragmentManager().findFragmentByTag("UrlDialog");
        assertTrue(((DialogFragment) dialog).getDialog().isShowing());
        return dialog;
    }

    /**
     * The dialog's fields live in its own window, so they are set directly on that view rather
     * than through the activity-based type().
     */
    private static void typeIn(View view, int id, String text) {
        ((android.widget.TextView) view.findViewById(id)).setText(text);
    }
}

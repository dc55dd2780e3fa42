/*
 * Covers the login paths that require device verification under mfa. For an account with a phone,
 * login leads to DeviceTokenVerifyActivity, which masks the number and takes the code the server
 * sent to it. For an account missing the contact of an enabled channel, login leads to
 * ConfigUserPhoneEmailActivity. That screen is also driven in its email-only settings mode, which
 * returns a result. Each test logs in through login() and reads codes and saved contacts back from
 * BackendServer.
 */
package cn.com.garrivik.user;

import static cn.com.garrivik.user.AccountScreens.click;
import static cn.com.garrivik.user.AccountScreens.hint;
import static cn.com.garrivik.user.AccountScreens.next;
import static cn.com.garrivik.user.AccountScreens.type;
import static cn.com.garrivik.user.AccountScreens.waitFor;
import static cn.com.garrivik.user.AccountScreens.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import cn.com.garrivik.ibolo1.MainActivity;
import cn.com.garrivik.user.module.control.DeviceToken.ConfigUserPhoneEmailActivity;
import cn.com.garrivik.user.module.control.DeviceToken.DeviceTokenVerifyActivity;
import cn.com.garrivik.user.module.control.LoginActivity;
import cn.yw.library.http.ApiException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.BackendServer;

/** Device verification and setting the phone or email, both reached from the login screen. */
@RunWith(RobolectricTestRunner.class)
public class DeviceVerifyTest {
    private AccountScreens screens;
    private BackendServer server;
    private String acme;

    @Before
    public void setUp() {
        screens = new AccountScreens();
        server = screens.server;
        // Every account below joins this organisation and names it as its last one, so a completed
        // login has an organisation to enter.
        acme = server.addOrg("Acme", "JOIN42").id;
    }

    @After
    public void tearDown() {
        screens.stop();
    }

    /**
     * Uses the password every test account is created with; the caller follows the returned screen
     * to whatever screen it starts next.
     */
    private LoginActivity login(String account) {
        LoginActivity login = screens.start(LoginActivity.class);
        type(login, R.id.et_phone, account);
        type(login, R.id.et_psw, "secret1");
        click(login, R.id.bt_login);
        return login;
    }

    @Test
    public void codeSentToThePhoneVerifiesTheDeviceAndLogsIn() {
        server.addAccount("bob", "secret1").phone("1", "5550100").mfa(1).member(acme, 8).lastOrg(acme);
        DeviceTokenVerifyActivity verify = screens.follow(login("bob"), DeviceTokenVerifyActivity.class);
        TextView phone = verify.findViewById(R.id.et_phone);
        waitFor(() -> phone.length() > 0);
        // Only the last four digits of 5550100 are shown; the rest is masked.
        assertEquals("***0100", phone.getText().toString());
        assertEquals("United States(+1)", ((TextView) verify.findViewById(R.id.tv_country_code)).getText().toString());

        click(verify, R.id.bt_sendCode);
        String code = screens.codeSentTo(verify, "5550100");
        TextView send = verify.findViewById(R.id.bt_sendCode);
        assertFalse(send.isEnabled());
        // Right after a send, the button is disabled and its text starts with 120.
        assertEquals("120" + verify.getString(R.string.send_again), send.getText().toString());

        // Picks a code that cannot match the one sent: if the sent code is 000000, 111111 is
        // typed, otherwise 000000.
        type(verify, R.id.et_authCode, "000000".equals(code) ? "111111" : "000000");
        click(verify, R.id.bt_nextStep);
        // The rejected code shows the message ApiException gives for code 110215, and the screen
        // stays put.
        waitForText(verify, ApiException.getMsg(110215));

        type(verify, R.id.et_authCode, code);
        click(verify, R.id.bt_nextStep);
        next(verify, MainActivity.class);
        assertTrue(server.requests().contains("GET /identity/v2/device_token/verify"));
    }

    @Test
    public void onlyEnabledChannelWithoutItsContactOpensTheSetup() {
        // The account has a phone, but mfaEmail turns on the email channel and it has no email, so
        // login must open the setup screen.
        server.addAccount("dave", "secret1").phone("1", "5550111").mfa(1).member(acme, 8).lastOrg(acme).mfaEmail = 1;
        screens.follow(login("dave"), ConfigUserPhoneEmailActivity.class);
    }

    @Test
    public void phoneSetAtLoginThenEmailSetForReactNative() {
        server.addAccount("carol", "secret1").mfa(1).member(acme, 8).lastOrg(acme);
        ConfigUserPhoneEmailActivity config = screens.follow(login("carol"), ConfigUserPhoneEmailActivity.class);

        type(config, R.id.et_phone, "12");
        click(config, R.id.bt_sendCode);
        // A two-digit number is refused on the screen before any code is requested.
        assertEquals(config.getString(R.string.phone_error_hint), hint(config));

        type(config, R.id.et_phone, "5550123");
        click(config, R.id.bt_sendCode);
        type(config, R.id.et_authCode, screens.codeSentTo(config, "5550123"));
        click(config, R.id.bt_nextStep);
        // After the phone is set, verification continues for the same account, passed as the
        // user_name extra.
        assertEquals("carol", next(config, DeviceTokenVerifyActivity.class).getStringExtra("user_name"));
        assertEquals("5550123", server.account("carol").phone);

        // the extras ProfileViewManager.setPhoneAndEmail starts the screen with, for a result
        Intent forResult = new Intent(RuntimeEnvironment.getApplication(), ConfigUserPhoneEmailActivity.class)
                .putExtra("emailOnly", true).putExtra("isSetting", true);
        // emailOnly and isSetting switch the screen to settings mode, where it finishes with a
        // result instead of moving on to verification.
        ConfigUserPhoneEmailActivity email = screens.start(ConfigUserPhoneEmailActivity.class, forResult);
        type(email, R.id.et_phone, "carol@example.com");
        click(email, R.id.bt_sendCode);
        type(email, R.id.et_authCode, screens.codeSentTo(email, "carol@example.com"));
        click(email, R.id.bt_nextStep);
        waitFor(email::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(email).getResultCode());
        assertEquals("carol@example.com", server.account("carol").email);
    }
}

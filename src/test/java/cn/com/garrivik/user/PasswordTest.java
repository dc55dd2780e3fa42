/*
 * Drives the account screens under Robolectric against the BackendServer held by AccountScreens.
 * It covers four flows: a reset by a code sent to the phone, a reset refused on the screen, a
 * change forced by an expired password, and the order of the change screen's checks. Each test
 * gets a fresh AccountScreens and organisation in setUp, and tearDown stops them, so accounts
 * added by one test never reach another. Success is shown by reaching MainActivity from the login
 * screen. A refusal is shown by the hint text, the server's request log or the account's stored
 * password.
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
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import cn.com.garrivik.app.config.LanguageConfig;
import cn.com.garrivik.ibolo1.MainActivity;
import cn.com.garrivik.user.module.control.ForgetPswActivity;
import cn.com.garrivik.user.module.control.LoginActivity;
import cn.com.garrivik.user.module.control.ModifyPswActivity;
import cn.com.garrivik.user.module.control.RegisterNextActivity;
import cn.yw.library.http.ApiException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import server.BackendServer;

/** Reset a forgotten password; change the password (reached by an expired one). */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest {
    private AccountScreens screens;
    private BackendServer server;
    private String acme;

    @Before
    public void setUp() {
        screens = new AccountScreens();
        // Taken from screens, so the accounts added here live on the same server the app's
        // requests go to.
        server = screens.server;
        // Only the id is kept, for the member and lastOrg calls on each account.
        acme = server.addOrg("Acme", "JOIN42").id;
    }

    @After
    public void tearDown() {
        // As an @After method this runs even when a test fails, so screens left open do not carry
        // into the next test.
        screens.stop();
    }

    /**
     * Opens a new login screen, fills both fields and taps login, leaving the outcome to the
     * caller. The same helper therefore serves both a refused and an accepted login.
     */
    private LoginActivity login(String account, String password) {
        LoginActivity login = screens.start(LoginActivity.class);
        type(login, R.id.et_phone, account);
        type(login, R.id.et_psw, password);
        click(login, R.id.bt_login);
        return login;
    }

    @Test
    public void forgottenPasswordIsResetByACodeToThePhone() {
        // a domestic (".cn") area was picked at the first start; the saved address stays the stand-in
        LanguageConfig.savePlatform("https://it.example.cn");
        server.addAccount("frank", "secret1").phone("86", "13800000200").member(acme, 8).lastOrg(acme);
        LoginActivity login = screens.start(LoginActivity.class);
        type(login, R.id.et_phone, "13800000200");
        click(login, R.id.tv_forgetPsw);
        ForgetPswActivity forget = screens.follow(login, ForgetPswActivity.class);
        // The number typed on the login screen is carried over to the reset screen.
        assertEquals("13800000200", ((TextView) forget.findViewById(R.id.et_phone)).getText().toString());

        click(forget, R.id.bt_sendCode);
        // The code is read from what the server sent to this number, so the test never knows it in
        // advance.
        type(forget, R.id.et_authCode, screens.codeSentTo(forget, "13800000200"));
        click(forget, R.id.bt_nextStep);
        RegisterNextActivity next = screens.follow(forget, RegisterNextActivity.class);
        TextView rules = next.findViewById(R.id.password_regular_label);
        // Typing starts only after the rules label has been filled.
        waitFor(() -> rules.getText().length() > 0);
        type(next, R.id.et_psw, "renewed7");
        type(next, R.id.et_pswConfirm, "renewed7");
        click(next, R.id.bt_complete);
        waitForText(next, next.getString(R.string.modify_pwok));

        // The old password must now be refused with the message ApiException gives for code
        // 110212, and only the new one reaches MainActivity.
        waitForText(login("13800000200", "secret1"), ApiException.getMsg(110212));
        next(login("13800000200", "renewed7"), MainActivity.class);
    }

    @Test
    public void resetRefusesAPasswordShorterThanTheMinimum() {
        // Rules are switched off in the policy, yet the length check below still applies.
        server.policy.addProperty("password_rules_active", 0);
        // The screen is opened straight from a hand-built intent with account, code, token and
        // type extras, so no code has to be sent first.
        Intent fromForgetPsw = new Intent(RuntimeEnvironment.getApplication(), RegisterNextActivity.class)
                .putExtra("user_account", "5550200").putExtra("auth_code", "123456")
                .putExtra("temp_token", "t").putExtra("auth_code_type", 1).putExtra("register_type", 0);
        RegisterNextActivity next = screens.start(RegisterNextActivity.class, fromForgetPsw);
        TextView rules = next.findViewById(R.id.password_regular_label);
        waitFor(() -> rules.getText().length() > 0);
        type(next, R.id.et_psw, "abc");
        type(next, R.id.et_pswConfirm, "abc");

        click(next, R.id.bt_complete);
        // Three characters against a minimum of 5 gives the formatted length hint.
        assertEquals(String.format(next.getString(R.string.pw_lenghtlimit), 5), hint(next));
        // The refusal happens on the screen: no reset request reaches the server.
        assertFalse(server.requests().contains("POST /identity/v2/admin/reset"));
    }

    @Test
    public void expiredPasswordIsChangedThenTheNewOneLogsIn() {
        // passwordExpired makes this login end in the tips dialog instead of MainActivity.
        server.addAccount("gina", "secret1").passwordExpired().member(acme, 8).lastOrg(acme);
        LoginActivity login = login("gina", "secret1");
        String tips = login.getString(R.string.tips);
        // The dialog is polled for by its title, because it appears only after the login reply.
        // Its positive button leads to ModifyPswActivity.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && tips.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ModifyPswActivity modify = screens.follow(login, ModifyPswActivity.class);

        type(modify, R.id.et_old_psw, "secret1");
        type(modify, R.id.et_psw, "fresh12");
        type(modify, R.id.et_pswConfirm, "fresh12");
        click(modify, R.id.bt_complete);
        // After the change the app is back on a login screen, where only the new password is
        // tried.
        LoginActivity again = screens.follow(modify, LoginActivity.class);

        type(again, R.id.et_phone, "gina");
        type(again, R.id.et_psw, "fresh12");
        click(again, R.id.bt_login);
        next(again, MainActivity.class);
    }

    @Test
    public void changePasswordChecksComeInTheCodesOrder() {
        server.addAccount("alice", "secret1").member(acme, 8).lastOrg(acme);
        // The user logs in first, so the change screen below runs inside a session.
        next(login("alice", "secret1"), MainActivity.class);
        // opened from the profile page without extras (ProfileViewManager)
        ModifyPswActivity modify = screens.start(ModifyPswActivity.class);

        // Each click stops at the first failing check, so the hints come in this order: empty old,
        // empty new, too short, mismatch, new equal to old.
        click(modify, R.id.bt_complete);
        assertEquals(modify.getString(R.string.empty_input_old), hint(modify));
        type(modify, R.id.et_old_psw, "secret1");
        click(modify, R.id.bt_complete);
        assertEquals(modify.getString(R.string.empty_input_new), hint(modify));
        type(modify, R.id.et_psw, "abc");
        click(modify, R.id.bt_complete);
        assertEquals(String.format(modify.getString(R.string.pw_lenghtlimit), 5), hint(modify));
        type(modify, R.id.et_psw, "fresh12");
        type(modify, R.id.et_pswConfirm, "fresh13");
        click(modify, R.id.bt_complete);
        assertEquals(modify.getString(R.string.diff_input_twice), hint(modify));
        // New and confirmation both equal the old password here, which the same_input_twice check
        // refuses.
        type(modify, R.id.et_psw, "secret1");
        type(modify, R.id.et_pswConfirm, "secret1");
        click(modify, R.id.bt_complete);
        assertEquals(modify.getString(R.string.same_input_twice), hint(modify));

        // With the old field set to wrong12, the new secret1 now differs from it, so every local
        // check passes. The error_input_old text is therefore awaited rather than asserted at
        // once.
        type(modify, R.id.et_old_psw, "wrong12");
        click(modify, R.id.bt_complete);
        waitFor(() -> modify.getString(R.string.error_input_old).equals(
                ((TextView) modify.findViewById(R.id.tv_msg_hint)).getText().toString()));
        // The failed attempt leaves the stored password unchanged.
        assertEquals("secret1", server.account("alice").password);
    }
}

/*
 * Walks registration from a login screen opened in setUp: the role dialog, the account screen with
 * its code, the password screen, and back to login. Two helpers split the flow at the code step,
 * so a test can fill role-specific fields and check the account hints before the password step.
 * Results are checked on the server's accounts and request log, and on the login screen, which
 * stays open throughout.
 */
package cn.com.garrivik.user;

import static cn.com.garrivik.user.AccountScreens.click;
import static cn.com.garrivik.user.AccountScreens.hint;
import static cn.com.garrivik.user.AccountScreens.next;
import static cn.com.garrivik.user.AccountScreens.type;
import static cn.com.garrivik.user.AccountScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import cn.com.garrivik.ibolo1.MainActivity;
import cn.com.garrivik.user.module.control.LoginActivity;
import cn.com.garrivik.user.module.control.RegisterNextActivity;
import cn.com.garrivik.user.module.control.register.RegisterActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.BackendServer;

/** Register from the login screen: role, account check, code, password rules, then log in. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
    private AccountScreens screens;
    private BackendServer server;
    /**
     * Started before each test and kept open, so the registration result can show up on it and the
     * final login happens on it.
     */
    private LoginActivity login;

    @Before
    public void setUp() {
        screens = new AccountScreens();
        server = screens.server;
        login = screens.start(LoginActivity.class);
    }

    @After
    public void tearDown() {
        screens.stop();
    }

    /** Register, role dialog, then the account screen up to the code sent to phone. */
    private RegisterActivity register(int role, String phone) {
        click(login, R.id.bt_register);
        ShadowDialog.getLatestDialog().findViewById(role).performClick();
        RegisterActivity register = screens.follow(login, RegisterActivity.class);
        type(register, R.id.et_phone, phone);
        click(register, R.id.bt_sendCode);
        return register;
    }

    /**
     * Enters the code sent to phone, goes to the next step and waits for the rules label, so
     * callers type the password only once the rules are shown.
     */
    private RegisterNextActivity password(RegisterActivity register, String phone) {
        type(register, R.id.et_authCode, screens.codeSentTo(register, phone));
        click(register, R.id.bt_nextStep);
        RegisterNextActivity next = screens.follow(register, RegisterNextActivity.class);
        TextView rules = next.findViewById(R.id.password_regular_label);
        waitFor(() -> rules.getText().length() > 0);
        return next;
    }

    @Test
    public void customerRegistersWithAStoreAndThenLogsIn() {
        RegisterActivity register = register(R.id.btn_customer, "5550199");
        type(register, R.id.et_store_name, "Corner Shop");
        type(register, R.id.et_full_name, "Erin Smith");

        RegisterNextActivity next = password(register, "5550199");
        type(next, R.id.et_psw, "secret9");
        type(next, R.id.et_pswConfirm, "secret9");
        click(next, R.id.bt_complete);
        // Registration ends by finishing the password screen, not by opening another.
        waitFor(next::isFinishing);

        BackendServer.Account erin = server.account("5550199");
        assertEquals("Erin Smith", erin.fullname);
        // The first value in the new account's orgs map must be 25 for a customer.
        assertEquals(Integer.valueOf(25), erin.orgs.values().iterator().next());
        assertTrue(server.requests().contains("POST /identity/v2/customer/register"));
        // the login screen got the new account (event 1000003)
        assertEquals("5550199", ((TextView) login.findViewById(R.id.et_phone)).getText().toString());
        // Only the password is typed; the account field was already filled by the registration.
        type(login, R.id.et_psw, "secret9");
        click(login, R.id.bt_login);
        next(login, MainActivity.class);
    }

    @Test
    public void engineerRegistersOnlyAFreeAccountWithAPasswordWithinTheRules() {
        // Area 1 and 5550100 make that number taken, so sending a code to it must show
        // user_has_register.
        server.addAccount("taken", "secret1").phone("1", "5550100");
        RegisterActivity register = register(R.id.btn_engineer, "5550100");
        assertEquals(register.getString(R.string.user_has_register), hint(register));

        // The same screen is reused with a free number, and the code is sent again.
        type(register, R.id.et_phone, "5550188");
        type(register, R.id.et_full_name, "Sam Lee");
        click(register, R.id.bt_sendCode);
        RegisterNextActivity next = password(register, "5550188");
        type(next, R.id.et_psw, "abc");
        // The hint is checked as this literal text. It appears while typing, before any click, and
        // the complete button is disabled.
        assertEquals("密码长度不足", hint(next));
        assertFalse(next.findViewById(R.id.bt_complete).isEnabled());

        type(next, R.id.et_psw, "engineer8");
        type(next, R.id.et_pswConfirm, "engineer9");
        // A mismatch, unlike the length, is reported only on click.
        click(next, R.id.bt_complete);
        assertEquals(next.getString(R.string.diff_input_twice), hint(next));
        // correcting the confirmation clears the hint, as it does without the rules
        type(next, R.id.et_pswConfirm, "engineer8");
        assertEquals(View.GONE, next.findViewById(R.id.ll_msg_hint).getVisibility());
        click(next, R.id.bt_complete);
        waitFor(next::isFinishing);
        // The engineer route is used instead of the customer one, and the full name typed before
        // the code step is stored.
        assertTrue(server.requests().contains("POST /identity/v2/engineer/register"));
        assertEquals("Sam Lee", server.account("5550188").fullname);
    }
}

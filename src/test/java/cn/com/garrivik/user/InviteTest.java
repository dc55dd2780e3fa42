/*
 * Follows an account with no organisation through applying for service. Login leads to
 * SelectOrgActivity. InviteActivity, started with the account and password as extras, opens
 * AddInviteActivity, where the form is filled and sent. Resuming InviteActivity reloads its record
 * list. Once the server approves the application, reopening InviteActivity logs into the
 * organisation and finishes with a result.
 */
package cn.com.garrivik.user;

import static cn.com.garrivik.user.AccountScreens.click;
import static cn.com.garrivik.user.AccountScreens.next;
import static cn.com.garrivik.user.AccountScreens.type;
import static cn.com.garrivik.user.AccountScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.garrivik.app.module.user.control.SelectOrgActivity;
import cn.com.garrivik.user.module.control.AddInviteActivity;
import cn.com.garrivik.user.module.control.InviteActivity;
import cn.com.garrivik.user.module.control.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.BackendServer;

/** Apply for service while the account has no organisation, until it is approved. */
@RunWith(RobolectricTestRunner.class)
public class InviteTest {
    private AccountScreens screens;
    private BackendServer server;

    @Before
    public void setUp() {
        screens = new AccountScreens();
        server = screens.server;
    }

    @After
    public void tearDown() {
        screens.stop();
    }

    @Test
    public void applicationIsSentListedAndItsApprovalLogsIn() {
        BackendServer.Org acme = server.addOrg("Acme", "JOIN42");
        // The account belongs to no organisation, so login ends on SelectOrgActivity.
        server.addAccount("hank", "secret1");
        LoginActivity login = screens.start(LoginActivity.class);
        type(login, R.id.et_phone, "hank");
        type(login, R.id.et_psw, "secret1");
        click(login, R.id.bt_login);
        next(login, SelectOrgActivity.class);

        // The same intent is reused to reopen the screen after approval, so both instances get
        // identical extras.
        Intent waiting = new Intent(RuntimeEnvironment.getApplication(), InviteActivity.class)
                .putExtra("account", "hank").putExtra("psw", "secret1");
        InviteActivity invite = screens.start(InviteActivity.class, waiting);
        AddInviteActivity apply = screens.follow(invite, AddInviteActivity.class);
        type(apply, R.id.et_contact_name, "Ivy");
        type(apply, R.id.et_contact_phone_num, "123");
        type(apply, R.id.et_enterprise_name, "Corner Shop");
        type(apply, R.id.et_enterprise_address, "1 Main Street");
        type(apply, R.id.et_carrier_name, "NetCo");
        type(apply, R.id.et_seller_name, "Joe");
        type(apply, R.id.et_seller_phone_num, "13900000002");
        // With the contact phone "123", sending stays disabled and that field's warning icon
        // shows; the valid 11-digit number typed next clears both.
        assertFalse(apply.findViewById(R.id.btn_sure).isEnabled());
        assertEquals(View.VISIBLE, apply.findViewById(R.id.img_warning_contact_phone_num).getVisibility());
        type(apply, R.id.et_contact_phone_num, "13800000001");
        click(apply, R.id.btn_sure);
        waitFor(apply::isFinishing);

        // The list is rebuilt when the screen pauses and resumes, as when the user returns from
        // the form.
        screens.resume(invite);
        RecyclerView records = invite.findViewById(R.id.lst_recodes);
        // The single record is the application just sent, and its presence switches the invite
        // button to the "urge" text.
        waitFor(() -> records.getAdapter().getItemCount() == 1);
        assertEquals(invite.getString(R.string.invite_Urge_for_service),
                ((TextView) invite.findViewById(R.id.btn_invite)).getText().toString());
        // The server keeps each application as JSON; the store name sits under
        // apply_service.store.name.
        assertEquals("Corner Shop", server.account("hank").applications.get(0)
                .getAsJsonObject("apply_service").getAsJsonObject("store").get("name").getAsString());

        // approved: the screen's check of the account's organisations logs in with it
        server.approveApplications("hank", acme);
        InviteActivity reopened = screens.start(InviteActivity.class, waiting);
        // Nothing is clicked: on start, the screen finds the newly approved organisation and
        // finishes by itself.
        waitFor(reopened::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(reopened).getResultCode());
        assertTrue(shadowOf(reopened).getResultIntent().getBooleanExtra("login_org", false));
        assertTrue(server.requests().contains("POST /identity/v2/organization/" + acme.id + "/login"));
    }
}

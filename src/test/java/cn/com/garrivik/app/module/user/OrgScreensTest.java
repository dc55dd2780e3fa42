/*
 * Logs in through LoginActivity against the harness's backend server and checks the organisation
 * screens that the login leads to: joining by code, creating an organisation, and entering one
 * already joined. The harness is not signed in, so each test adds its own account with password
 * "secret1" before loginTo types the credentials and follows whichever screen the login starts.
 * Each test checks both the server's account record and the organisation that UserDataManager
 * reports as logged in.
 */
package cn.com.garrivik.app.module.user;

import static cn.com.garrivik.app.module.AppScreens.click;
import static cn.com.garrivik.app.module.AppScreens.next;
import static cn.com.garrivik.app.module.AppScreens.type;
import static cn.com.garrivik.app.module.AppScreens.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.garrivik.app.model.manager.UserDataManager;
import cn.com.garrivik.app.module.AppScreens;
import cn.com.garrivik.app.module.user.control.OrgCreateActivity;
import cn.com.garrivik.app.module.user.control.OrgJoinedActivity;
import cn.com.garrivik.app.module.user.control.SelectOrgActivity;
import cn.com.garrivik.ibolo1.MainActivity;
import cn.com.garrivik.ibolo1.R;
import cn.com.garrivik.user.module.control.LoginActivity;
import cn.yw.library.http.ApiException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.BackendServer;

/** Join an organisation by code, create one, enter a joined one: each from the login route. */
@RunWith(RobolectricTestRunner.class)
public class OrgScreensTest {
    private AppScreens screens;
    private BackendServer server;

    @Before
    public void setUp() {
        // Unlike the other screen tests, this harness is not signedIn, so the real login flow
        // runs.
        screens = new AppScreens();
        server = screens.server;
    }

    @After
    public void tearDown() {
        screens.stop();
    }

    /** Logs in as the account and follows the screen the login opens. */
    private <T extends android.app.Activity> T loginTo(String account, Class<T> screen) {
        LoginActivity login = screens.start(LoginActivity.class);
        type(login, cn.com.garrivik.user.R.id.et_phone, account);
        type(login, cn.com.garrivik.user.R.id.et_psw, "secret1");
        click(login, cn.com.garrivik.user.R.id.bt_login);
        return screens.follow(login, screen);
    }

    @Test
    public void joinByCodeThenEnterTheOrganisation() {
        server.addAccount("bob", "secret1");
        SelectOrgActivity select = loginTo("bob", SelectOrgActivity.class);

        // JOIN42 is the code that the harness's default organisation, screens.org, answers to.
        type(select, R.id.et_phone, "JOIN42");
        click(select, R.id.bt_confirm);

        next(select, MainActivity.class);
        // After a join by code, the server records the value 8 for bob in that organisation.
        assertEquals(Integer.valueOf(8), server.account("bob").orgs.get(screens.org.id));
        assertEquals(screens.org.id, UserDataManager.getLoginOrgId());
        // Entering the organisation takes a separate organisation login request, after the join.
        assertTrue(server.requests().contains("POST /identity/v2/organization/" + screens.org.id + "/login"));
    }

    @Test
    public void joinChecksTheCode() {
        server.addAccount("bob", "secret1");
        SelectOrgActivity select = loginTo("bob", SelectOrgActivity.class);

        // Input of spaces only counts as empty and keeps the confirm button disabled.
        type(select, R.id.et_phone, "   ");
        assertFalse(select.findViewById(R.id.bt_confirm).isEnabled());

        type(select, R.id.et_phone, "WRONG1");
        click(select, R.id.bt_confirm);
        // A rejected code shows the ApiException message for that code; no membership is added and
        // the screen stays open.
        waitForText(select, ApiException.getMsg(110231));
        assertTrue(server.account("bob").orgs.isEmpty());
        assertFalse(select.isFinishing());
    }

    @Test
    public void createAnOrganisationThenEnterIt() {
        server.addAccount("bob", "secret1");
        SelectOrgActivity select = loginTo("bob", SelectOrgActivity.class);
        click(select, R.id.tv_create_org);
        OrgCreateActivity create = screens.follow(select, OrgCreateActivity.class);
        // The select screen finishes when the create screen opens.
        assertTrue(select.isFinishing());

        // The button stays disabled until a name is typed.
        assertFalse(create.findViewById(R.id.bt_create).isEnabled());
        // A name with spaces at both ends still enables the button.
        type(create, R.id.et_input_org, "  Bob's workshop ");
        click(create, R.id.bt_create);

        next(create, MainActivity.class);
        String created = null;
        // Keeps the last key; bob had no organisations, so the only key is the one just created.
        for (String id : server.account("bob").orgs.keySet()) created = id;
        assertNotNull(created);
        assertEquals(created, UserDataManager.getLoginOrgId());
        // The creator is recorded with the value 1, not the 8 that a join gives.
        assertEquals(Integer.valueOf(1), server.account("bob").orgs.get(created));
    }

    @Test
    public void enterOneOfTheJoinedOrganisations() {
        // An expired organisation is made carl's last one, yet the login still leads to the joined
        // list, not straight into it.
        BackendServer.Org lapsed = server.addOrg("Lapsed", "OLD1");
        lapsed.expired = true;
        server.addAccount("carl", "secret1").member(lapsed.id, 8).member(screens.org.id, 17).lastOrg(lapsed.id);
        OrgJoinedActivity joined = loginTo("carl", OrgJoinedActivity.class);

        // the loading layout covers the list until the organisations have come
        AppScreens.waitFor(() -> joined.findViewById(R.id.recycler_org) != null
                && ((RecyclerView) joined.findViewById(R.id.recycler_org)).getChildCount() == 2);
        RecyclerView list = joined.findViewById(R.id.recycler_org);
        waitForText(joined, "Acme");
        click(list.getChildAt(0));   // the expired one: nothing happens
        // Nothing was started, so tapping the expired row neither opened MainActivity nor anything
        // else.
        assertNull(org.robolectric.Shadows.shadowOf(joined).peekNextStartedActivity());
        click(list.getChildAt(1));

        next(joined, MainActivity.class);
        assertEquals(screens.org.id, UserDataManager.getLoginOrgId());
        // Entering updates the server's record of the last organisation to the one chosen.
        assertEquals(screens.org.id, server.account("carl").lastOrg);
    }
}

/*
 * Each test here shows a credential dialog over a signed-in HostAuthActivity and then reads back
 * what was saved, using DbHostPswHelper. The setup is the same in each case: the dialog is shown
 * through the activity's fragment manager, and AppScreens.dialog() returns the view of the newest
 * dialog. The test then fills in fields with set(), presses confirm, and checks the result in this
 * order: the toast text, then the stored rows, then the React Native events. The helpers take no
 * state from earlier calls, so the order of the steps inside a test is what makes the later checks
 * mean something.
 */
package cn.com.garrivik.app.module.hostauth;

import static cn.com.garrivik.app.module.AppScreens.click;
import static cn.com.garrivik.app.module.AppScreens.dialog;
import static cn.com.garrivik.app.module.AppScreens.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.garrivik.app.model.db.entity.HostPswEntity;
import cn.com.garrivik.app.model.db.entity.MsgSecurityEntity;
import cn.com.garrivik.app.model.db.helper.DbHostPswHelper;
import cn.com.garrivik.app.module.AppScreens;
import cn.com.garrivik.app.module.hostauth.controller.HostAuthActivity;
import cn.com.garrivik.app.module.hostauth.controller.HostPwsDialog;
import cn.com.garrivik.app.module.im.widget.HostAuthDialog;
import cn.com.garrivik.ibolo1.NativeNativeBridge.EventsManager;
import cn.com.garrivik.ibolo1.R;

import com.facebook.react.ReactInstance;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Host credentials in the local host_psw table: HostAuthDialog (asked for a host; add, then
 * update per protocol) and HostPwsDialog (edit an entry), with their checks, and the list of
 * HostAuthActivity. Nothing in the code opens them: they are shown over the list screen.
 */
@RunWith(RobolectricTestRunner.class)
public class HostAuthTest {
    /**
     * A new session is built for each test. setUp signs it in and tearDown stops it, so no screen
     * started in one test is still running in the next.
     */
    private AppScreens screens;

    @Before
    public void setUp() {
        screens = new AppScreens().signedIn();
    }

    @After
    public void tearDown() {
        screens.stop();
    }

    /**
     * Only the protocol changes between calls; the host id is always "h1". That is why the second
     * dialog in a test reaches the row that the first dialog created, rather than a row for some
     * other host.
     */
    private static MsgSecurityEntity.MsgData ask(String protocol) {
        MsgSecurityEntity.MsgData data = new MsgSecurityEntity.MsgData();
        data.protocol = protocol;
        data.host_id = "h1";
        data.host_name = "web-01";
        data.content = "Credentials for web-01";
        return data;
    }

    /**
     * The cast to TextView also works for the editable fields, because EditText extends TextView.
     */
    private static void set(View dialog, int id, String text) {
        ((TextView) dialog.findViewById(id)).setText(text);
    }

    @Test
    public void hostAuthDialogChecksAddsThenUpdatesPerProtocol() {
        HostAuthActivity hosts = screens.start(HostAuthActivity.class);
        ReactInstance rn = screens.reactNative(hosts);
        // The dialog is shown over the list screen. dialog() below picks it up as the most recent
        // dialog.
        HostAuthDialog.newInstance(ask("ssh")).onPositive(d -> { }).show(hosts.getSupportFragmentManager());
        View form = dialog();
        // Both fields are empty at this point. The toast names the account, so the account is
        // checked before the password; the next confirm, with only the account filled, then shows
        // the password toast.
        click(form.findViewById(R.id.tv_dialog_confirm));
        assertEquals("账号不能为空", ShadowToast.getTextOfLatestToast());
        set(form, R.id.et_account, "root");
        click(form.findViewById(R.id.tv_dialog_confirm));
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        set(form, R.id.et_psw, "pw1");
        ((CheckBox) form.findViewById(R.id.cb_save)).setChecked(true);
        // Save is ticked, so this confirm writes the entry.
        click(form.findViewById(R.id.tv_dialog_confirm));

        // The host's single row takes its desc from host_name, and holds the SSH user under the
        // "ssh" protocol key.
        List<HostPswEntity> rows = DbHostPswHelper.getInstance().loadAllByHostId("h1");
        assertEquals(1, rows.size());
        assertEquals("web-01", rows.get(0).desc);
        assertEquals("root", rows.get(0).getConfigForProtocol("ssh").userName);
        // Saving sent exactly one HOST_AUTH_CHANGED event to the React Native instance of this
        // screen.
        assertEquals(1, rn.eventData(EventsManager.HOST_AUTH_CHANGED).size());

        // VNC for the same host: no account asked, the stored entry gets the VNC password
        HostAuthDialog.newInstance(ask("vnc")).onPositive(d -> { }).show(hosts.getSupportFragmentManager());
        form = dialog();
        // For "vnc" the account field is disabled, so only the password is filled in here.
        assertFalse(form.findViewById(R.id.et_account).isEnabled());
        set(form, R.id.et_psw, "vnc-pw");
        ((CheckBox) form.findViewById(R.id.cb_save)).setChecked(true);
        click(form.findViewById(R.id.tv_dialog_confirm));

        rows = DbHostPswHelper.getInstance().loadAllByHostId("h1");
        // There is still one row, so the VNC save was merged into the existing row for "h1". The
        // SSH password from the first save is kept beside the new VNC one.
        assertEquals(1, rows.size());
        assertEquals("vnc-pw", rows.get(0).getConfigForProtocol("vnc").password);
        assertEquals("pw1", rows.get(0).getConfigForProtocol("ssh").password);

        // asked again for SSH: the stored account and password are filled in
        HostAuthDialog.newInstance(ask("ssh")).show(hosts.getSupportFragmentManager());
        form = dialog();
        assertEquals("root", ((TextView) form.findViewById(R.id.et_account)).getText().toString());
        assertEquals("pw1", ((TextView) form.findViewById(R.id.et_psw)).getText().toString());
        click(form.findViewById(R.id.tv_select_psw));   // all credentials: the stored one is listed
        waitForText(form, "web-01");

        // A new list screen is started after the saves, so it reads the table as it is now and
        // shows the single row.
        HostAuthActivity list = screens.start(HostAuthActivity.class);
        waitForText(list, "web-01");
        assertEquals(1, ((RecyclerView) list.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void hostAuthDialogWithoutHostDataOpensAndConfirms() {
        HostAuthActivity hosts = screens.start(HostAuthActivity.class);
        // With null host data the dialog still opens and confirms normally. It closes, but nothing
        // is stored for the current user, even with save ticked.
        HostAuthDialog.newInstance(null).onPositive(d -> { }).show(hosts.getSupportFragmentManager());
        View form = dialog();
        set(form, R.id.et_account, "root");
        set(form, R.id.et_psw, "pw1");
        ((CheckBox) form.findViewById(R.id.cb_save)).setChecked(true);
        click(form.findViewById(R.id.tv_dialog_confirm));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, DbHostPswHelper.getInstance().loadAllForCurrentUser().size());
    }

    @Test
    public void hostPwsDialogChecksThenHandsBackTheEditedEntry() {
        HostPswEntity entry = new HostPswEntity();   // an entry of no user yet: not listed
        entry.hostId = "h2";
        entry.desc = "db-01";
        // The entry is inserted without a user id, so the list of the signed-in user does not show
        // it.
        DbHostPswHelper.getInstance().insert(entry);
        HostAuthActivity hosts = screens.start(HostAuthActivity.class);
        assertEquals(0, ((RecyclerView) hosts.findViewById(R.id.recyclerView)).getAdapter().getItemCount());

        HostPwsDialog edit = HostPwsDialog.newInstance(entry.get_id(), "Edit", true);
        // The callback writes the entry that the dialog hands back. The dialog itself is shown
        // only after the callback is set.
        edit.callback = changed -> DbHostPswHelper.getInstance().update(changed);
        edit.show(hosts.getSupportFragmentManager());
        View form = dialog();
        // The nickname field is filled in from the stored desc.
        assertEquals("db-01", ((TextView) form.findViewById(R.id.et_nick)).getText().toString());
        click(form.findViewById(R.id.tv_dialog_confirm));
        // The checks run in this order: account, then password, then nickname. Each confirm below
        // fixes one field and exposes the next message.
        assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
        set(form, R.id.et_account, "admin");
        set(form, R.id.et_psw, "  ");
        click(form.findViewById(R.id.tv_dialog_confirm));
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        set(form, R.id.et_psw, "secret");
        set(form, R.id.et_nick, "");
        click(form.findViewById(R.id.tv_dialog_confirm));
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
        set(form, R.id.et_nick, "db-01 (prod)");
        click(form.findViewById(R.id.tv_dialog_confirm));

        // Passes whether the dialog has been dismissed or has no Dialog left at all.
        assertFalse(edit.getDialog() != null && edit.getDialog().isShowing());
        HostPswEntity stored = DbHostPswHelper.getInstance().load(entry.get_id());
        assertEquals("db-01 (prod)", stored.desc);
        // The entry that came back now carries the signed-in account's id. That is why the new
        // list screen below shows it.
        assertEquals(screens.server.account("alice").id, stored.userId);
        waitForText(screens.start(HostAuthActivity.class), "db-01 (prod)");
    }
}

/*
 * Runs the base library's screen helpers inside a Robolectric-built BaseActivity subclass and
 * checks what a user would see. HostActivity supplies the minimum hooks and counts loadNetData
 * calls, and setUp builds and starts a fresh one for every test. Two shared recorders, pressed and
 * answers, collect dialog button callbacks and permission outcomes, so tests can assert on their
 * order and count. Parts that depend on timing (message removal, fragment dialogs appearing,
 * permission results) are moved forward by running the main looper through idle().
 */
package cn.yw.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import cn.yw.library.base.BaseActivity;
import cn.yw.library.helper.ToolBarUtil;
import cn.yw.library.helper.permission.PermissionCallBack;
import cn.yw.library.helper.permission.PermissionCameraHelper;
import cn.yw.library.helper.permission.PermissionInstallUnknownHelper;
import cn.yw.library.widget.dialog.DialogSingleButtonCallBack;
import cn.yw.library.widget.dialog.InputDialog;
import cn.yw.library.widget.dialog.TextDialog;
import cn.yw.library.widget.spinner.NiceSpinner;

import com.yw.library.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The base library's screen parts in a BaseActivity: toolbar, state layouts and messages, the
 * loading dialog, InputDialog, TextDialog, NiceSpinner and a permission helper.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseWidgetsTest {

    /**
     * A minimal BaseActivity whose only logic is counting loadNetData calls and having init()
     * title the toolbar; the test reads the inherited toolbar field through bar().
     */
    public static class HostActivity extends BaseActivity {
        int loads;

        androidx.appcompat.widget.Toolbar bar() {
            return toolbar;
        }

        @Override
        public void loadNetData() {
            // Counted so toolbarStateLayoutsAndMessages can check that building and starting the
            // activity triggered exactly one load.
            loads++;
        }

        @Override
        protected int getContentViewLayoutID() {
            // A platform layout, so the test needs no layout of its own; it becomes the content
            // view that the state layouts later swap out.
            return android.R.layout.simple_list_item_1;
        }

        @Override
        protected void getBundleExtras(Bundle extras) {
        }

        @Override
        protected void findView(View view) {
        }

        @Override
        protected void init() {
            // Sets the title that the first test reads back from tv_toolbar_title; the same
            // toolbar's left icon is clicked at the end of that test.
            ToolBarUtil.setToolBarAttrs(this, toolbar, "Host", ToolBarUtil.MODE_DEFAULT);
        }

        @Override
        protected void setListener() {
        }

        @Override
        protected View getLoadingTargetView() {
            // The whole content view is the target, so replace2ErrorLayout takes it out of the
            // wrap view, which the first test checks through its null parent.
            return getContentView();
        }
    }

    private HostActivity activity;
    private final List<DialogFragment> pressed = new ArrayList<>();
    /**
     * Each positive-button press appends the dialog it came from, so a test can check both which
     * dialog called back and how many times.
     */
    private final DialogSingleButtonCallBack record = new DialogSingleButtonCallBack() {
        @Override
        public void onSingleButtonCallBack(DialogFragment dialog) {
            pressed.add(dialog);
        }
    };

    /**
     * Permission outcomes in arrival order; the camera test relies on this order to tell the
     * immediate grant from the later denial.
     */
    private final List<String> answers = new ArrayList<>();
    private final PermissionCallBack answer = new PermissionCallBack() {
        @Override
        public void granted() {
            answers.add("granted");
        }

        @Override
        public void denied() {
            answers.add("denied");
        }
    };

    @Before
    public void setUp() {
        // setup() runs create, start, post-create and resume, so init() and the first load have
        // already happened before each test body.
        activity = Robolectric.buildActivity(HostActivity.class).setup().get();
    }

    private void idle(long ms) {
        // Moves the main looper's clock forward by ms and runs every task due by then; this covers
        // delayed view removals and the fragment transactions that show() posts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void toolbarStateLayoutsAndMessages() {
        assertEquals(1, activity.loads);
        assertEquals("Host", ((TextView) activity.bar().findViewById(R.id.tv_toolbar_title)).getText().toString());

        View content = activity.getContentView();
        // The error layout takes the content view's place, leaving it with no parent until
        // restoreLayout puts it back inside the wrap view.
        activity.replace2ErrorLayout("no network");
        assertNull(content.getParent());
        assertEquals("no network", ((TextView) activity.getWrapContentView().findViewById(R.id.tv_error)).getText().toString());
        activity.restoreLayout();
        assertSame(activity.getWrapContentView(), content.getParent());

        // The message is appended as the wrap view's last child; the test expects it to be gone
        // after 2100 ms of looper time.
        activity.showMsg("saved", true);
        ViewGroup wrap = activity.getWrapContentView();
        TextView msg = (TextView) wrap.getChildAt(wrap.getChildCount() - 1);
        assertEquals("saved", msg.getText().toString());
        idle(2100);
        assertNull(msg.getParent());

        // A null argument is accepted here; the dialog is then found as Robolectric's latest
        // dialog, so nothing else may open a dialog in between.
        activity.showLoadingDialog(null);
        AlertDialog loading = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        activity.hideLoadingDialog();
        assertFalse(loading.isShowing());

        // Clicking the toolbar's left icon is expected to finish the host activity.
        activity.bar().findViewById(R.id.iv_toolbar_left_title).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void inputDialogHandsTheTrimmedTextToItsCallerAndStaysOpen() {
        // The default text ends with a space. The confirm click must report this dialog once,
        // return the text without that space, and leave the dialog open, so closing it is up to
        // the caller.
        InputDialog dialog = InputDialog.newInstance("Server", "http://127.0.0.1:8080 ", false).onPositive(record);
        dialog.show(activity.getSupportFragmentManager());
        // show() commits a fragment transaction, so the looper has to run before getDialog()
        // returns the created dialog.
        idle(50);
        View confirm = dialog.getDialog().findViewById(R.id.tv_dialog_confirm);
        confirm.performClick();
        assertEquals(Arrays.<DialogFragment>asList(dialog), pressed);
        assertEquals("http://127.0.0.1:8080", dialog.getEditTextInput());
        assertTrue(dialog.getDialog().isShowing());
    }

    @Test
    public void textDialogCallsBackAndCloses() {
        TextDialog dialog = TextDialog.newInstance("Title", "Sure?").onPositive(record);
        dialog.show(activity.getSupportFragmentManager());
        idle(0);
        AlertDialog shown = (AlertDialog) dialog.getDialog();
        assertEquals("Sure?", ((TextView) shown.findViewById(android.R.id.message)).getText().toString());
        // The positive button must call back once and close the dialog; idle(0) runs the pending
        // main-thread work before the checks.
        shown.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        assertEquals(1, pressed.size());
        assertFalse(shown.isShowing());
    }

    @Test
    public void niceSpinnerPicksFromItsDropDown() {
        NiceSpinner spinner = new NiceSpinner(activity);
        // The spinner gets a parent and a fixed 300 by 100 size before it is clicked.
        activity.getWrapContentView().addView(spinner, 300, 100);
        spinner.attachDataSource(Arrays.asList("SMS", "E-mail"));
        spinner.performClick();
        // The drop-down is found as the application's latest PopupWindow, whose content view is
        // the item list.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView list = (ListView) popup.getContentView();
        // Clicking position 1 must select index 1, show that item's text in the spinner's first
        // child and close the popup.
        list.performItemClick(null, 1, 1);
        assertEquals(1, spinner.getSelectedIndex());
        assertEquals("E-mail", ((TextView) spinner.getChildAt(0)).getText().toString());
        assertFalse(popup.isShowing());
    }

    @Test
    public void niceSpinnerWithoutDataIgnoresAClick() {
        NiceSpinner spinner = new NiceSpinner(activity);
        activity.getWrapContentView().addView(spinner, 300, 100);
        // With no data source attached, a click must open no popup at all.
        spinner.performClick();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }

    @Test
    public void installPermissionHintCancelledIsDenied() {
        // Pressing the negative button of the hint dialog that appears must report denied once,
        // and nothing else.
        PermissionInstallUnknownHelper.requestPermission(activity, true, answer);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertEquals(Arrays.asList("denied"), answers);
    }

    @Test
    public void cameraPermissionFollowsTheRealPermissionState() {
        // With CAMERA already granted, the helper answers granted at once, before any system
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        PermissionCameraHelper.requestPermission(activity, true, answer);
        assertEquals(Arrays.asList("granted"), answers);

        // Once CAMERA is denied, a second request must not answer at once; it starts the system
        // permission request, which is read back as the next activity started for a result.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        PermissionCameraHelper.requestPermission(activity, true, answer);
        assertEquals(1, answers.size());
        // the system answers the request with "denied"
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Builds the result that the platform's permission request returns: the requested names
        // and their results, where -1 is PackageManager.PERMISSION_DENIED.
        Intent result = new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[]{Manifest.permission.CAMERA})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{-1});
        shadowOf(activity).receiveResult(request, android.app.Activity.RESULT_OK, result);
        idle(0);
        assertEquals(Arrays.asList("granted", "denied"), answers);
        // A denial also shows a hint with denied_camera_hint, whose positive button must open this
        // app's details page in the system settings.
        AlertDialog hint = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.denied_camera_hint),
                ((TextView) hint.findViewById(android.R.id.message)).getText().toString());
        hint.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        assertNotNull(activity);
    }
}

package cn.com.garrivik.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.garrivik.app.common.http.helper.UrlUtil;
import cn.com.garrivik.app.helper.SDKInitHelper;
import cn.com.garrivik.app.module.launch.control.LaunchActivity;
import cn.com.garrivik.ibolo1.MainApplication;
import cn.com.garrivik.user.config.CapabilityConfig;
import cn.yw.library.helper.SPHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import server.BackendServer;

/**
 * The application as a user has it when the login screen shows: privacy agreed (MainApplication
 * starts its operates), the server address pointing at the backend stand-in, the platform's
 * capabilities loaded as LaunchActivity loads them. Screens are started by their intent or taken
 * from the intent the previous screen started; network replies arrive on real threads, so every
 * wait idles the main looper until its condition holds.
 */
final class AccountScreens {
    final BackendServer server = BackendServer.start();
    private final List<ActivityController<?>> started = new ArrayList<>();

    AccountScreens() {
        UrlUtil.saveIp1(server.getBaseUrl());
        UrlUtil.saveIp2(server.getBaseUrl());
        SPHelper.saveBooleanData(LaunchActivity.IS_PRIVACY_AGREE, true);
        ((MainApplication) RuntimeEnvironment.getApplication()).startInit(null);
        boolean[] done = {false};
        SDKInitHelper.getInstance().loadCapability(new SDKInitHelper.LoadCapabilityListener() {
            @Override
            public void success(CapabilityConfig capabilityConfig) {
                done[0] = true;
            }

            @Override
            public void failed() {
                done[0] = true;
            }
        });
        waitFor(() -> done[0]);
    }

    <T extends Activity> T start(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        started.add(controller);
        return controller.get();
    }

    <T extends Activity> T start(Class<T> screen) {
        return start(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    /** Back to a screen the user returned to (onPause, onResume). */
    void resume(Activity screen) {
        for (ActivityController<?> controller : started) {
            if (controller.get() == screen) controller.pause().resume();
        }
        idle();
    }

    /** The next screen `from` opens, checked to be `screen`, and started. */
    <T extends Activity> T follow(Activity from, Class<T> screen) {
        return start(screen, next(from, screen));
    }

    /** The intent of the next screen `from` opens, checked to be `screen`. */
    static Intent next(Activity from, Class<?> screen) {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
        idle();
    }

    static void click(Activity screen, int id) {
        View view = screen.findViewById(id);
        assertTrue("enabled: " + screen.getResources().getResourceEntryName(id), view.isEnabled());
        view.performClick();
        idle();
    }

    /** The message of the screen's hint bar (MsgHintHelper), once it shows. */
    static String hint(Activity screen) {
        View bar = screen.findViewById(R.id.ll_msg_hint);
        waitFor(() -> bar.getVisibility() == View.VISIBLE);
        return ((TextView) screen.findViewById(R.id.tv_msg_hint)).getText().toString();
    }

    /** Waits until some TextView of the screen's window shows text (e.g. a showMsg message). */
    static void waitForText(Activity screen, String text) {
        waitFor(() -> contains(screen.getWindow().getDecorView(), text));
    }

    private static boolean contains(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (contains(group.getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** Once the screen says the code was sent: the code the stand-in sent to this phone or mailbox. */
    String codeSentTo(Activity screen, String to) {
        String sent = screen.getString(R.string.check_sendok);
        TextView hint = screen.findViewById(R.id.tv_msg_hint);
        waitFor(() -> sent.equals(hint.getText().toString()) && screen.findViewById(R.id.ll_msg_hint).isShown());
        return server.lastCode(to);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    void stop() {
        for (ActivityController<?> controller : started) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished and destroyed by its own flow
            }
        }
        server.stop();
    }
}

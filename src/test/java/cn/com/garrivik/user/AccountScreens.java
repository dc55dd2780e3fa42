package cn.com.garrivik.user;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import cn.com.garrivik.app.helper.SDKInitHelper;
import cn.com.garrivik.app.module.AppScreens;
import cn.com.garrivik.user.config.CapabilityConfig;

import org.robolectric.android.controller.ActivityController;

/**
 * The application as a user has it when the login screen shows: privacy agreed (MainApplication
 * starts its operates), the server address pointing at the backend stand-in, the platform's
 * capabilities loaded as LaunchActivity loads them. Screens are started by their intent or taken
 * from the intent the previous screen started; network replies arrive on real threads, so every
 * wait idles the main looper until its condition holds.
 */
final class AccountScreens extends AppScreens {

    AccountScreens() {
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

    /** Back to a screen the user returned to (onPause, onResume). */
    void resume(Activity screen) {
        for (ActivityController<?> controller : started) {
            if (controller.get() == screen) controller.pause().resume();
        }
        idle();
    }

    /** The message of the screen's hint bar (MsgHintHelper), once it shows. */
    static String hint(Activity screen) {
        View bar = screen.findViewById(R.id.ll_msg_hint);
        waitFor(() -> bar.getVisibility() == View.VISIBLE);
        return ((TextView) screen.findViewById(R.id.tv_msg_hint)).getText().toString();
    }

    /** Once the screen says the code was sent: the code the stand-in sent to this phone or mailbox. */
    String codeSentTo(Activity screen, String to) {
        String sent = screen.getString(R.string.check_sendok);
        TextView hint = screen.findViewById(R.id.tv_msg_hint);
        waitFor(() -> sent.equals(hint.getText().toString()) && screen.findViewById(R.id.ll_msg_hint).isShown());
        return server.lastCode(to);
    }
}

/*
 * Shows a modal indeterminate progress dialog and toasts in whichever Activity React Native
 * currently hosts, exposed to JavaScript as "HudView". All UI work is posted with runOnUiThread,
 * and each entry point does nothing when no Activity is current. The single dialog lives in
 * mDialog: show replaces any earlier one through createDialog, dismiss closes and clears it, and
 * showSuccess and showError close it before toasting the message.
 */
package cn.com.garrivik.ibolo1.NativeNativeBridge;

import android.app.Activity;
import android.os.Handler;

import cn.yw.library.utils.ToastUtil;

import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class HudView extends ReactContextBaseJavaModule {
    public HudView(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "HudView";
    }

    @ReactMethod
    public void showSuccess(final String msg) {
        final Activity currentActivity = getCurrentActivity();
        if (currentActivity == null) {
            return;
        }
        currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // This runs on the UI thread, where Activity.runOnUiThread executes its action at
                // once, so the dialog is already closed before the toast appears.
                dismiss();
                ToastUtil.showToast(currentActivity, msg);

            }
        });
    }

    @ReactMethod
    public void showError(final String msg) {
        final Activity currentActivity = getCurrentActivity();
        if (currentActivity == null) {
            return;
        }
        currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismiss();
                ToastUtil.showToast(currentActivity, msg);
            }
        });
    }

    @ReactMethod
    public void show(final String msg) {
        final Activity currentActivity = getCurrentActivity();
        if (currentActivity == null) {
            return;
        }
        currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A failure while building or showing the dialog is only printed, and the
                // JavaScript caller gets no error.
                try {
                    createDialog(msg);
                    mDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    @ReactMethod
    public void dismiss() {
        // mDialog is checked on the calling thread, but the dismiss and the clearing run on the UI
        // thread. Clearing it lets the next createDialog skip closing an old dialog.
        if (mDialog != null) {
            Activity currentActivity = getCurrentActivity();
            if (currentActivity != null) {
                currentActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            mDialog.dismiss();
                            mDialog = null;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    }


    private MaterialDialog mDialog;
    /**
     * Generation counter bumped by createDialog. autoDismiss compares a captured copy with it, so
     * a timer started for an older dialog leaves a newer one open.
     */
    private double tag = 0;
    private final int dismissDelay = 5 * 1000;

    private void createDialog(String content) {
        tag++;
        // A still-showing earlier dialog is closed before its reference is overwritten; otherwise
        // it would stay on screen with nothing left to dismiss it.
        if (mDialog != null) {
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }
        }

        Activity currentActivity = getCurrentActivity();
        if (currentActivity == null) {
            return;
        }

        // canceledOnTouchOutside(false) stops taps outside from closing the dialog, and
        // progress(true, 0) makes it an indeterminate spinner with no maximum.
        mDialog = new MaterialDialog.Builder(currentActivity)
                .content(content)
                .canceledOnTouchOutside(false)
                .progress(true, 0)
                .progressIndeterminateStyle(false)
                .build();
    }

    private void autoDismiss() {
        final double currentTag = tag;
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (currentTag == tag && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
            }
        }, dismissDelay);
    }
}

/*
 * Shows a success or error message in a hint view holding an icon and a text. The rightHint flag
 * chooses the background, icon and text color. showMsgHint shows it at once and hideMsgHint sets
 * it GONE. showMsgHintWithFadeIn fades it in over two seconds, waits three, then fades it out over
 * two and sets it GONE. The shared Handler and runnable let a newer fade-in cancel a fade-out that
 * is still pending.
 */
package cn.com.garrivik.user.helper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Handler;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.garrivik.user.R;

public class MsgHintHelper {

    Handler myHandler;
    private ImageView ivMsgHint;
    private TextView tvMsgHint;
    public View msgHintView;
    private int duration = 2000;
    private int tvRightColor;
    private int tvErrorColor;

    /**
     * The view must contain iv_msg_hint and tv_msg_hint, and both colors are read once here.
     */
    public MsgHintHelper(View msgHintView) {
        this.msgHintView = msgHintView;
        myHandler = new Handler();
        ivMsgHint = (ImageView) msgHintView.findViewById(R.id.iv_msg_hint);
        tvMsgHint = (TextView) msgHintView.findViewById(R.id.tv_msg_hint);
        tvRightColor = msgHintView.getContext().getResources().getColor(com.yw.library.R.color.msg_hint_right);
        tvErrorColor = msgHintView.getContext().getResources().getColor(com.yw.library.R.color.msg_hint_error);
    }

    public void showMsgHint(boolean rightHint, String msg) {
        if (msgHintView.getVisibility() == View.GONE) {
            msgHintView.setVisibility(View.VISIBLE);
        }
        if (rightHint) {
            msgHintView.setBackgroundResource(R.drawable.msg_hint_success_bg_shape);
            ivMsgHint.setImageResource(R.mipmap.msg_right_hint_icon);
            tvMsgHint.setTextColor(tvRightColor);
        } else {
            msgHintView.setBackgroundResource(R.drawable.msg_hint_error_bg_shape);
            ivMsgHint.setImageResource(R.mipmap.msg_error_hint_icon);
            tvMsgHint.setTextColor(tvErrorColor);
        }
        tvMsgHint.setVisibility(View.VISIBLE);
        tvMsgHint.setText(msg);
    }


    public void hideMsgHint() {
        msgHintView.setVisibility(View.GONE);
    }



    /**
     * Fades to transparent over duration, then hides the view. Alpha stays 0 afterwards, which is
     * why the fade-in resets alpha before animating.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (msgHintView != null) {
                ViewPropertyAnimator animator = msgHintView.animate().alpha(0f).setDuration(duration);
                animator.setListener(new AnimatorListenerAdapter() {

                    @Override
                    public void onAnimationEnd(Animator animation) {

                        if (msgHintView != null) {
                            msgHintView.setVisibility(View.GONE);
                        }
                    }
                });
            }
        }
    };


    public void showMsgHintWithFadeIn(boolean rightHint, String msg) {
        showMsgHint(rightHint, msg);
        // Starting from 0 makes the fade visible even when the view was already shown.
        msgHintView.setAlpha(0f);
        ViewPropertyAnimator animator = msgHintView.animate().alpha(1f).setDuration(duration);
        // Dropping a queued fade-out stops an older message's timer from hiding the new one early.
        // The listener then schedules a fresh fade-out 3000 ms after this fade-in ends.
        myHandler.removeCallbacks(runnable);
        animator.setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                myHandler.postDelayed(runnable, 3000);
            }
        });

    }
}

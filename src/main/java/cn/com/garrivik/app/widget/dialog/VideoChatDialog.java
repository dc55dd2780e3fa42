/*
 * A bottom-anchored dialog offering video chat and audio chat entries plus a cancel entry. Views
 * are found in the constructor, so the listener setters and the audio toggle methods work before
 * show(); onCreate installs the view and sizes the window to full width at the bottom.
 * hideAudioChat and showAudioChat switch the audio entry and its divider between GONE and VISIBLE
 * and change the video entry's background to match.
 */
package cn.com.garrivik.app.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.com.garrivik.ibolo1.R;

public class VideoChatDialog extends AlertDialog {

    private final View contentView;
    private final Context mContext;
    private TextView tv_cacel;
    private TextView tv_video_chat;
    private TextView tv_audio_chat;
    private View line;

    /**
     * A null listener is ignored, keeping any earlier one; the audio setter behaves the same way.
     */
    public void setVideoChatOnClickListener(View.OnClickListener clickListener) {
        if (clickListener != null) {
            tv_video_chat.setOnClickListener(clickListener);
        }
    }

    public void setAudioOnClickListener(View.OnClickListener clickListener) {
        if (clickListener != null) {
            tv_audio_chat.setOnClickListener(clickListener);
        }
    }

    public VideoChatDialog(Context context) {
        super(context, R.style.Theme_Light_NoTitle_Dialog);
        mContext = context;
        contentView = LayoutInflater.from(mContext).inflate(R.layout.pop_video_chat, null);
        initView(contentView);
    }

    private void initView(View view) {
        tv_cacel = (TextView) view.findViewById(R.id.tv_cacel);
        tv_cacel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        tv_video_chat = (TextView) view.findViewById(R.id.tv_video_chat);
        tv_audio_chat = (TextView) view.findViewById(R.id.tv_audio_chat);
        // Divider between the two chat entries; it is hidden and shown together with the audio
        // entry.
        line = view.findViewById(R.id.line);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(contentView);
        setWindowAttrs();
    }

    private void setWindowAttrs() {
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.AnimBottom);
        }
    }

    /**
     * GONE frees the space, so only the video entry remains and it takes the background drawable
     * meant for a single entry.
     */
    public void hideAudioChat() {
        tv_audio_chat.setVisibility(View.GONE);
        line.setVisibility(View.GONE);
        tv_video_chat.setBackgroundResource(R.drawable.setting_one_selector);
    }

    /**
     * Reverses hideAudioChat, restoring the divider, the audio entry and the video entry's
     * original background.
     */
    public void showAudioChat() {
        tv_audio_chat.setVisibility(View.VISIBLE);
        line.setVisibility(View.VISIBLE);
        tv_video_chat.setBackgroundResource(R.drawable.setting_up_selector);
    }
}

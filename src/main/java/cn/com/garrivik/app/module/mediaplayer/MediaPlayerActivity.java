/*
 * Plays a local media file named by the "filePath" extra, with a seek bar, a total-time label, a
 * play/pause icon and a surface for video frames. findView creates the player, prepares it
 * synchronously and starts it. On IOException it releases and nulls mp, leaving the controls
 * unwired. changeSeek polls the position every 50 ms on mHandler to move the seek bar.
 * surfaceCreated binds the display and resumes unless paused is set, and onDestroy releases the
 * player and stops the polling. mp and paused are shared by all these callbacks.
 */
package cn.com.garrivik.app.module.mediaplayer;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.com.garrivik.app.common.base.activity.BaseAppActivity;
import cn.com.garrivik.ibolo1.R;
import cn.com.garrivik.language.config.StringModule;
import cn.yw.library.helper.ToolBarUtil;

import java.io.File;
import java.io.IOException;

/**
 * 音频播放
 */
public class MediaPlayerActivity extends BaseAppActivity implements SurfaceHolder.Callback {
    public static final String TAG = "MediaPlayerActivity";

    @Override
    public StringModule setModule() {
        return StringModule.HOME;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // findView builds the file Uri from filePath, so it relies on this value being set first.
        filePath = extras.getString("filePath");
    }


    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_media_player;
    }

    @Override
    protected void findView(View rootView) {
        seekBar = (SeekBar) findViewById(R.id.bottom_seek_progress);
        tvTotal = (TextView) findViewById(R.id.total);
        imgPlay = (ImageView) findViewById(R.id.img_play);

        Uri uri = Uri.fromFile(new File(filePath));

        mp = new MediaPlayer();
        mp.setAudioStreamType(AudioManager.STREAM_MUSIC); //设置声音类型
        try {
            mp.setDataSource(MediaPlayerActivity.this, uri); // 设置路径
            // prepare is synchronous, so the duration can be read right after it returns.
            mp.prepare(); //准备
            mp.start(); // 播放
        } catch (IOException e) {
            // Releasing and nulling mp makes every later null check skip the player; only
            // IOException is caught here.
            mp.release();
            mp = null;
            e.printStackTrace();
        }

        if (mp != null) {
            int total = mp.getDuration();
            // The seek bar works in milliseconds, the same unit as getCurrentPosition and seekTo.
            seekBar.setMax(total);

            imgPlay.setImageResource(R.mipmap.media_player_pause); //图标显示暂停

            // Example: 3,725,000 ms is 3725 s, giving hh 1, mm 2, ss 5 and "01:02:05". 125,000 ms
            // has no hours and shows "02:05".
            int totalTime = total / 1000;
            int hh = totalTime / 3600;
            int mm = totalTime % 3600 / 60;
            int ss = totalTime % 60;
            String timeTotal = null;
            if (hh != 0) {
                timeTotal = String.format("%02d:%02d:%02d", hh, mm, ss);
            } else {
                timeTotal = String.format("%02d:%02d", mm, ss);
            }
            tvTotal.setText(timeTotal);
            //Seek的监听事件
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                // Seeks only when the finger lifts, not during the drag, then sets the icon from
                // the player's real state.
                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    if (mp != null) {
                        mp.seekTo(seekBar.getProgress());
                        imgPlay.setImageResource(mp.isPlaying() ? R.mipmap.media_player_pause : R.mipmap.media_player_play);
                    }

                }
            });
            changeSeek();
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    // Rewinds to the start and sets paused, so a later surfaceCreated does not
                    // restart playback by itself.
                    mp.seekTo(0);
                    paused = true;
                    imgPlay.setImageResource(R.mipmap.media_player_play);

                }
            });

            imgPlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // paused mirrors the last toggle so surfaceCreated respects it.
                    if (mp.isPlaying()) {
                        mp.pause(); //如果在播放，点击后暂停播放
                        paused = true;
                        imgPlay.setImageResource(R.mipmap.media_player_play); //播放图标设置为播放
                    } else {
                        mp.start();
                        paused = false;
                        imgPlay.setImageResource(R.mipmap.media_player_pause);
                    }
                }
            });
        }
        SurfaceView sfv = (SurfaceView) findViewById(R.id.surface);
        SurfaceHolder holder = sfv.getHolder();
        // The callback is added even when mp is null; surfaceCreated then returns at once.
        holder.addCallback(this);
    }

    @Override
    protected void init() {
        ToolBarUtil.setToolBarAttrs(this, toolbar, "预览", 1);
    }

    @Override
    protected void setListener() {
    }

    /**
     * Created while the activity is built on the main thread, so the polling runnable runs there
     * too.
     */
    private Handler mHandler = new Handler();


    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    public void loadNetData() {

    }

    MediaPlayer mp;
    public String filePath;

    private SeekBar seekBar;
    private TextView tvTotal;
    private ImageView imgPlay;
    /**
     * Starts false, so the first surfaceCreated resumes playback.
     */
    private boolean paused;
    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        if (mp == null) {
            return;
        }
        // The display must be bound before start, or no picture is shown. start is called again
        // here after findView already started playback, unless playback was paused.
        mp.setDisplay(surfaceHolder); /*先绑定后播放，不然没图片*/
        if (!paused) {
            mp.start();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {

    }

    @Override
    protected void onDestroy() {
        if (mp != null) {
            mp.release(); //播放结束，要释放
        }
        mp = null;
        // Removing all callbacks ends the changeSeek loop, which otherwise reposts itself forever.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }


    public void changeSeek() {


        // The first pass runs on the UI thread; each pass then reposts itself on mHandler every 50
        // ms, even after mp becomes null.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mp != null) {
                    int currentTime = mp.getCurrentPosition();
                    seekBar.setProgress(currentTime);

                }
                mHandler.postDelayed(this, 50);
            }
        });
    }

}

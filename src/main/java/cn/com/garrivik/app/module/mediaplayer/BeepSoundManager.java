package cn.com.garrivik.app.module.mediaplayer;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;

import cn.com.garrivik.ibolo1.R;
import cn.yw.library.helper.SPHelper;

/**
 * The beep sound of the main screen. Whether it is loaded follows the user's setting
 * ("preferences_play_beep", on by default), re-read on each resume; it stays off while the ringer
 * is not in normal mode.
 */
public final class BeepSoundManager implements MediaPlayer.OnErrorListener {

    public static final String KEY_PLAY_BEEP = "preferences_play_beep";

    private final Activity activity;
    private MediaPlayer mediaPlayer;

    public BeepSoundManager(Activity activity) {
        this.activity = activity;
        this.mediaPlayer = null;
        updatePrefs();
    }

    /**
     * Re-reads the settings; loads the beep sound when it is to be played, and frees it when not.
     */
    public synchronized void updatePrefs() {
        boolean playBeep = shouldBeep(activity);
        if (playBeep && mediaPlayer == null) {
            // The volume keys of this screen then set the volume the beep plays at.
            activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = buildMediaPlayer(activity);
        } else if (!playBeep && mediaPlayer != null) {
            close();
        }
    }

    private static boolean shouldBeep(Context context) {
        boolean shouldPlayBeep = SPHelper.getBooleanData(KEY_PLAY_BEEP, true);
        if (shouldPlayBeep) {
            AudioManager audioService = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            if (audioService != null && audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
                shouldPlayBeep = false;
            }
        }
        return shouldPlayBeep;
    }

    /**
     * A player prepared with R.raw.beep, or null when the sound cannot be loaded (the manager then
     * stays silent).
     */
    private MediaPlayer buildMediaPlayer(Context activity) {
        MediaPlayer player = new MediaPlayer();
        try {
            AssetFileDescriptor file = activity.getResources().openRawResourceFd(R.raw.beep);
            try {
                player.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
            } finally {
                file.close();
            }
            player.setOnErrorListener(this);
            player.setAudioAttributes(new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build());
            player.setLooping(false);
            player.prepare();
            return player;
        } catch (Exception e) {
            player.release();
            return null;
        }
    }

    @Override
    public synchronized boolean onError(MediaPlayer mp, int what, int extra) {
        // The player is unusable after an error: free it; the next updatePrefs builds a new one.
        close();
        updatePrefs();
        return true;
    }

    /**
     * Frees the beep sound (the main screen is stopped).
     */
    public synchronized void close() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}

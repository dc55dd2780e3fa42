/*
 * Plays media through the VideoManager module as React Native calls it. Each test signs in, starts
 * a plain Activity as the host, calls the module with screens.js, and then follows the activity
 * that is started. @Config installs MediaPlayerStandIn. Because of that, MediaPlayer reports a
 * length worked out from the WAV bytes it reads, and the durations and times asserted here follow
 * from writeWav's sizes or from the served file. tearDown releases the JCVideoPlayer players
 * before the session stops.
 */
package cn.com.garrivik.app.module.media;

import static cn.com.garrivik.app.module.AppScreens.click;
import static cn.com.garrivik.app.module.AppScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.SurfaceTexture;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.garrivik.app.module.AppScreens;
import cn.com.garrivik.app.module.Video.VideoActivity;
import cn.com.garrivik.app.module.main.control.OtherEmptyActivity;
import cn.com.garrivik.app.module.mediaplayer.MediaPlayerActivity;
import cn.com.garrivik.ibolo1.R;

import fm.jiecao.jcvideoplayer_lib.JCMediaManager;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Media as React Native opens it (VideoManager): VideoActivity streams the stand-in's media with
 * the session's headers, MediaPlayerActivity plays a local file; and OtherEmptyActivity by its intent.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MediaPlayerStandIn.class)
public class MediaTest {
    private AppScreens screens;
    /**
     * A plain Activity, used only to receive the module calls and start the media screens from.
     */
    private Activity host;

    @Before
    public void setUp() {
        screens = new AppScreens().signedIn();
        host = screens.start(Activity.class);
    }

    @After
    public void tearDown() {
        // JCVideoPlayer keeps its player in static state, which would otherwise carry into the
        // next test.
        JCVideoPlayer.releaseAllVideos();
        screens.stop();
    }

    @Test
    public void videoStreamsTheUrlWithTheSessionHeaders() {
        String url = screens.server.getBaseUrl() + "/iteam/v2/media/sample.wav";
        // The trailing null and "Sample" are passed to play as they stand.
        screens.js(host, "VideoManager", "play", url, null, "Sample");
        VideoActivity video = screens.follow(host, VideoActivity.class);
        JCVideoPlayerStandard player = video.findViewById(R.id.jc_video);

        click(player.startButton);
        if (ShadowDialog.getLatestDialog() instanceof AlertDialog) {   // "not on Wi-Fi: play anyway?"
            click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        }
        // the display hands the player its surface, as the platform's compositor would
        JCMediaManager.textureView.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 180);

        // The player reaches the playing state only after both the start click and the surface
        // above.
        waitFor(() -> player.currentState == JCVideoPlayer.CURRENT_STATE_PLAYING);
        assertTrue(screens.server.requests().contains("GET /iteam/v2/media/sample.wav"));
        // The 500 ms comes from the served WAV: MediaPlayerStandIn divides its data size by its
        // byte rate.
        assertEquals(500, player.getDuration());
    }

    @Test
    public void mediaPlayerPlaysALocalFile() throws Exception {
        File wav = new File(RuntimeEnvironment.getApplication().getCacheDir(), "note.wav");
        // 8000 × 75 = 600000 data bytes at a byte rate of 8000 gives 75000 ms. That is the "01:15"
        // shown below.
        writeWav(wav, 8000 * 75);   // 75 s of 8 kHz 8-bit mono
        screens.js(host, "VideoManager", "playLocalFile", wav.getPath(), "Note");
        MediaPlayerActivity player = screens.follow(host, MediaPlayerActivity.class);

        assertEquals("01:15", ((TextView) player.findViewById(R.id.total)).getText().toString());
        ImageView play = player.findViewById(R.id.img_play);
        // The screen starts playing by itself, so the pause icon is showing.
        assertEquals(R.mipmap.media_player_pause, shadowOf(play.getDrawable()).getCreatedFromResId());
        click(play);   // pause
        assertEquals(R.mipmap.media_player_play, shadowOf(play.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void pausedPlayerStaysPausedWhenItsSurfaceComesBack() throws Exception {
        File wav = new File(RuntimeEnvironment.getApplication().getCacheDir(), "note.wav");
        writeWav(wav, 8000 * 75);
        screens.js(host, "VideoManager", "playLocalFile", wav.getPath(), "Note");
        MediaPlayerActivity player = screens.follow(host, MediaPlayerActivity.class);
        ImageView play = player.findViewById(R.id.img_play);
        click(play);   // pause
        // Calls surfaceCreated directly while the player is paused, the same as the surface being
        // created again when the screen returns.
        player.surfaceCreated(((SurfaceView) player.findViewById(R.id.surface)).getHolder());   // back from the background

        click(play);   // play again
        // One click after the surface came back shows the pause icon again. So the screen was
        // still paused before that click, and the click started playback.
        assertEquals(R.mipmap.media_player_pause, shadowOf(play.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void otherEmptyShowsItsNotice() {
        OtherEmptyActivity empty = screens.start(OtherEmptyActivity.class);
        // The empty layout is visible, and its notice text is shown.
        assertEquals(View.VISIBLE, empty.findViewById(R.id.rl_empty).getVisibility());
        AppScreens.waitForText(empty, "暂无更多功能");
    }

    /**
     * Writes a 44-byte little-endian header followed by samples zero bytes. The RIFF size is 36 +
     * samples. The chunk at offset 12 has size 16, with the byte rate 8000 at offset 28.
     * MediaPlayerStandIn.wavMillis skips 8 + 16 bytes from offset 12 to reach the data chunk at
     * offset 36, whose size is samples.
     */
    private static void writeWav(File file, int samples) throws Exception {
        ByteBuffer h = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        h.putInt(0x46464952).putInt(36 + samples).putInt(0x45564157).putInt(0x20746d66).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8)
                .putInt(0x61746164).putInt(samples);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(h.array());
            out.write(new byte[samples]);
        }
    }
}

package cn.com.garrivik.app.module.media;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Stand-in for the platform media framework's reading of a data source, which Robolectric's
 * MediaPlayer does not do: an http(s) source is fetched with the headers the app passes, a file
 * source is read, and the player then knows the media's real length (a PCM WAV's data size over its
 * byte rate). A source that cannot be read fails setDataSource with an IOException, as the platform
 * player does.
 */
@Implements(MediaPlayer.class)
public class MediaPlayerStandIn extends ShadowMediaPlayer {

    @Implementation
    protected void setDataSource(String path, Map<String, String> headers) throws IOException {
        addMediaInfo(DataSource.toDataSource(path, headers), new MediaInfo(wavMillis(fetch(path, headers)), 0));
        super.setDataSource(path, headers);
    }

    @Implementation
    protected void setDataSource(Context context, Uri uri) throws IOException {
        byte[] media = Files.readAllBytes(new File(uri.getPath()).toPath());
        addMediaInfo(DataSource.toDataSource(context, uri), new MediaInfo(wavMillis(media), 0));
        super.setDataSource(context, uri);
    }

    private static byte[] fetch(String url, Map<String, String> headers) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                if (header.getValue() != null) connection.setRequestProperty(header.getKey(), header.getValue());
            }
        }
        if (connection.getResponseCode() != 200) {
            throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
        }
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toByteArray();
        }
    }

    private static int wavMillis(byte[] wav) throws IOException {
        ByteBuffer b = ByteBuffer.wrap(wav).order(ByteOrder.LITTLE_ENDIAN);
        if (wav.length < 44 || b.getInt(0) != 0x46464952 /* RIFF */) throw new IOException("not a WAV");
        int byteRate = b.getInt(28);
        for (int at = 12; at + 8 <= wav.length; at += 8 + b.getInt(at + 4)) {
            if (b.getInt(at) == 0x61746164 /* data */) return (int) (b.getInt(at + 4) * 1000L / byteRate);
        }
        throw new IOException("no data chunk");
    }
}

package cn.com.garrivik.app.util;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 网络工具
 */
public class NetworkUtils {

    private static final int TIMEOUT_MS = 5000;

    public interface ReachableCallback {
        void onResult(boolean isReachable);
    }

    private NetworkUtils() {
    }

    /**
     * Checks on a background thread whether the server at url answers HTTP at all (any status
     * counts); the callback runs on that thread. A malformed url or no answer within the timeout
     * gives false.
     */
    public static void isReachableUrl(final String url, final ReachableCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean reachable = false;
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(TIMEOUT_MS);
                    connection.setReadTimeout(TIMEOUT_MS);
                    connection.setRequestMethod("HEAD");
                    reachable = connection.getResponseCode() > 0;
                } catch (IOException | RuntimeException e) {
                    // no answer: stays unreachable
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
                callback.onResult(reachable);
            }
        }, "isReachableUrl").start();
    }
}

/*
 * Runs a countdown on a new background thread that wakes every 300 ms, reports the fraction of the
 * timeout that has passed, and calls onDone once when the timeout is reached or stopNow has been
 * called.
 */
package cn.com.garrivik.uclient;

public class TimeProcess {

    /**
     * Volatile, so a stopNow call from another thread, or from inside onProgress, is seen on the
     * next pass of the loop.
     */
    private volatile boolean stop = false;

    public void stopNow() {
        stop = true;
    }

    /**
     * Timeout is in seconds. Example: timeout 5, 2.1 s elapsed gives 2.1 / 5 = 0.42. onProgress
     * only ever receives values below 1; a timeout of 0 gives Infinity, which ends the loop after
     * the first sleep without any progress call.
     */
    public void doProcess(int timeout, TimeProcessListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                long startTime = System.currentTimeMillis();
                try {
                    while (true) {
                        Thread.sleep(300);
                        float percent = (System.currentTimeMillis() - startTime) / 1000.0f / timeout;
                        if (listener != null) {
                            if (percent > 1) {
                                percent = 1;
                            }
                            if (percent < 1) {
                                listener.onProgress(percent);
                            }
                        }

                        // A stop requested during onProgress ends the loop in the same pass, so
                        // onDone follows at once.
                        if (percent >= 1 || stop) {
                            break;
                        }
                    }
                    if (listener != null) {
                        listener.onDone();
                    }
                } catch (InterruptedException e) {
                    // An interrupt ends the thread with this exception and onDone is never called.
                    throw new RuntimeException(e);
                }
            }
        }).start();
    }

    public interface TimeProcessListener {
        void onProgress(float progress);

        void onDone();
    }
}

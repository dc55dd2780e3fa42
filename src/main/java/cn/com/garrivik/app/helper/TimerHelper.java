/*
 * Repeating tick timer built on an Android Handler. startTimer reports the current count at once
 * and then posts a Runnable every everyDelayedTime ms. Each tick increments count and reports it
 * through TimerCallBack until count reaches countMax, where stopTimer(true) fires onTimerFinish.
 * The Handler binds to the Looper of the thread that constructs the object, and every tick and
 * callback runs on that thread.
 */
package cn.com.garrivik.app.helper;

import android.os.Handler;

/**
 * 循环执行定时任务辅助类
 */

public class TimerHelper {
    /**
     * Ticks since start. Only stopTimer resets it; startTimer and onDestroy leave it unchanged.
     */
    private int count;

    public int getCountMax() {
        return countMax;
    }

    public void setCountMax(int countMax) {
        // Zero or negative values are rejected with a RuntimeException.
        if (countMax <= 0) {
            throw new RuntimeException("everyDelayedTime must > 0");
        }
        this.countMax = countMax;
    }

    private int countMax;
    private int everyDelayedTime = 1000;
    private Handler handler = new Handler();
    private Runnable runnable;
    private boolean running;

    public TimerHelper() {
        countMax = 60;
        count = 0;
    }

    /**
     * Unlike setCountMax, allTime is not range-checked here.
     */
    public TimerHelper(int allTime) {

        countMax = allTime;

        count = 0;

    }

    public int getEveryDelayedTime() {
        return everyDelayedTime;
    }

    public void setEveryDelayedTime(int everyDelayedTime) {
        if (everyDelayedTime <= 0) {
            throw new RuntimeException("everyDelayedTime must > 0");
        }
        this.everyDelayedTime = everyDelayedTime;
    }

    private TimerCallBack timerCallBack;

    public void setTimerCallBack(TimerCallBack timerCallBack) {
        this.timerCallBack = timerCallBack;
    }

    public void startTimer() {
        // Drops any pending tick, so calling startTimer again does not leave two tick chains
        // posted.
        handler.removeCallbacks(runnable);
        running = true;
        runnable = new Runnable() {
            @Override
            public void run() {
                count++;
                // With countMax 60 and a 1000 ms delay, onTimer(0) fires at start and
                // onTimer(1..59) fire once a second. On the 60th tick the timer stops and
                // onTimerFinish fires instead of onTimer(60).
                if (count >= countMax) {
                    stopTimer(true);

                } else {
                    if (timerCallBack != null)
                        timerCallBack.onTimer(count);
                    // The Runnable reposts itself, which keeps the chain going until a stop or
                    // removal.
                    handler.postDelayed(this, everyDelayedTime);
                }

            }
        };
        if (timerCallBack != null)
            timerCallBack.onTimer(count);
        handler.postDelayed(runnable, everyDelayedTime);
    }

    public void stopTimer(boolean isAutoStop) {
        count = 0;
        running = false;
        // onTimerFinish fires only on an automatic stop, and the callback is then cleared. After
        // that, a later startTimer needs setTimerCallBack again to receive ticks. stopTimer(false)
        // keeps the callback.
        if (timerCallBack != null && isAutoStop) {
            timerCallBack.onTimerFinish();
            timerCallBack = null;
        }
        handler.removeCallbacks(runnable);
    }

    public boolean timerIsRunning() {
        return running;
    }

    /**
     * Cancels the pending tick but keeps count and the callback, so a later startTimer continues
     * from the previous count.
     */
    public void onDestroy() {
        running = false;
        handler.removeCallbacks(runnable);
    }


    public interface TimerCallBack {
        /**
         * @param time current tick count
         */
        void onTimer(int time);

        void onTimerFinish();
    }
}

/*
 * Counts ticks with a Handler bound to the thread that creates the helper, calling onTimer with
 * the tick number every everyDelayedTime milliseconds and onTimerFinish once the count reaches
 * countMax. stopTimer ends a run early or normally, and onDestroy only cancels the pending tick.
 */
package cn.yw.library.helper;

import android.os.Handler;

/**
 * 描述：定时器，每隔一段时间回调
 */
public class TimerHelper {
    private int everyDelayedTime = 1000;
    private TimerCallBack timerCallBack;
    private Handler handler = new Handler();
    private Runnable runnable;
    private int countMax = 60;
    private int count;
    private boolean running;

    public TimerHelper() {
        this.count = 0;
    }

    public TimerHelper(int countMax) {
        this.countMax = countMax;
        this.count = 0;
    }

    public int getCountMax() {
        return countMax;
    }

    public void setCountMax(int countMax) {
        if (countMax <= 0) {
            throw new RuntimeException("everyDelayedTime must > 0");
        }
        this.countMax = countMax;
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

    public void setTimerCallBack(TimerCallBack timerCallBack) {
        this.timerCallBack = timerCallBack;
    }

    /**
     * A pending tick from an earlier start is removed first, so two runnables never tick at once;
     * count is not reset here, so a run continues from wherever stopTimer, onDestroy or the
     * constructor left it.
     */
    public void startTimer() {
        if (runnable != null) {
            handler.removeCallbacks(runnable);
        }
        running = true;
        runnable = new Runnable() {
            @Override
            public void run() {
                // Example with countMax 60 and a fresh count: onTimer(0) fires at start, ticks
                // then report 1 to 59, and the sixtieth tick calls stopTimer(true) with no
                // onTimer(60).
                count++;
                if (count >= countMax) {//结束定时器
                    stopTimer(true);
                    return;
                }

                if (timerCallBack != null) {
                    timerCallBack.onTimer(count);
                }
                handler.postDelayed(this, everyDelayedTime);
            }
        };
        if (timerCallBack != null) {
            timerCallBack.onTimer(count);
        }
        handler.postDelayed(runnable, everyDelayedTime);
    }

    /**
     * 停止定时器
     *
     * @param finished true:正常结束
     */
    public void stopTimer(boolean finished) {
        count = 0;
        running = false;
        if (timerCallBack != null && finished) {
            timerCallBack.onTimerFinish();
            // The callback is dropped after finishing, so a later startTimer sends nothing until
            // setTimerCallBack is called again.
            timerCallBack = null;
        }
        handler.removeCallbacks(runnable);
    }

    public boolean timerIsRunning() {
        return running;
    }

    /**
     * Unlike stopTimer, this leaves count and the callback unchanged and sends no finish callback.
     */
    public void onDestroy() {
        running = false;
        handler.removeCallbacks(runnable);
    }

    /**
     * 描述：定时结束后的回调接口
     */
    public interface TimerCallBack {
        void onTimer(int seconds);

        void onTimerFinish();
    }
}

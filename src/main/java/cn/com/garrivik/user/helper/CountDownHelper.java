/*
 * Runs a once-per-second countdown on a Handler and reports each remaining value and the finish to
 * an optional listener. The count starts at countMax, and the timer counts as running whenever
 * count differs from countMax, so stopping resets it. A start time and an owning flag can be
 * stored through SPHelper. When the same flag comes back, checkCountDown uses them to resume the
 * remaining seconds.
 */
package cn.com.garrivik.user.helper;

import android.os.Handler;
import android.text.TextUtils;

import cn.yw.library.helper.SPHelper;

public class CountDownHelper {

    /**
     * Bound to the looper of the constructing thread, so ticks run there, and construction fails
     * on a thread without a looper.
     */
    Handler handler = new Handler();

    /**
     * Both keys are fixed, so only one start time and flag are kept across all instances, and a
     * save under one flag replaces another's.
     */
    private static final String AUTH_START_TIME = "auth_start_time";

    private static final String AUTH_CLASS_NAME = "auth_class_name";

    private String flag;

    private int count;

    private int countMax;

    private Runnable runnable;

    private ICountDownHelper iCountDownHelper;

    public void setICountDownHelper(ICountDownHelper iCountDownHelper) {
        this.iCountDownHelper = iCountDownHelper;
    }

    /**
     * 构造函数.
     *
     * @param flag     区别倒计时的标识 用于保存时间(不为空)
     * @param countMax 倒计时最大值(秒为单位)
     */
    public CountDownHelper(String flag, int countMax) {
        this.flag = flag;
        this.countMax = countMax;
        count = countMax;
    }

    /**
     * 针对于某些界面 当关闭掉界面以后下次进来依然会继续进行倒计时.
     *
     * @param currentMax 当前界面所需要的最大倒计时间
     */
    public void checkCountDown(int currentMax) {
        // With max 60 and a start saved 15.4 seconds ago under the same flag, the value is 60 - 15
        // = 45 and counting resumes at 45. A different flag gives 0, so nothing starts.
        int countDown = getTimeDiffValue(flag, currentMax);
        if (countDown <= currentMax && countDown > 0) {
            count = countDown;
            // Passing false keeps the first saved start time, so later checks still measure from
            // the original request.
            startTimer(false);
        }
    }

    public void setCountMax(int max){
        countMax = max;
        count = countMax;
    }

    public void startTimer(boolean saveTime) {
        // Each tick decrements before reporting. With count 3 the listener sees 3 at once, then 2
        // and 1 a second apart. The tick that reaches 0 calls onCountDownFinish instead of
        // onCountDown(0).
        runnable = new Runnable() {
            @Override
            public void run() {
                count--;
                if (count == 0) {
                    stopTimer();
                } else {
                    if (iCountDownHelper != null) {
                        iCountDownHelper.onCountDown(count);
                    }
                    handler.postDelayed(this, 1000);
                }
            }
        };
        if (saveTime) {
            saveAuthCodeTime(flag);
        }
        if (iCountDownHelper != null) {
            iCountDownHelper.onCountDown(count);
        }
        handler.postDelayed(runnable, 1000);
    }

    private void stopTimer() {
        stopTimer(true);
    }

    public void stopTimer(boolean isInvokeListener) {
        // Resetting count is what makes timerIsRunning return false. Passing false stops without
        // notifying the listener.
        count = countMax;
        if (iCountDownHelper != null && isInvokeListener) {
            iCountDownHelper.onCountDownFinish();
        }
        handler.removeCallbacks(runnable);
    }

    /**
     * Count first leaves countMax on the first tick, one second after startTimer, unless
     * checkCountDown set a lower count.
     */
    public boolean timerIsRunning() {
        return count != countMax;
    }

    /**
     * Removes the pending tick without resetting count or calling the listener, so the saved time
     * can still be resumed later.
     */
    public void onDestroy() {
        handler.removeCallbacks(runnable);
    }

    /**
     * 保存倒计时开始时间及所属界面.
     *
     * @param authClassName 当前界面的类名
     */
    public static void saveAuthCodeTime(String authClassName) {
        SPHelper.saveLongData(AUTH_START_TIME, System.currentTimeMillis());
        SPHelper.saveStringData(AUTH_CLASS_NAME, authClassName);
    }

    /**
     * 获取剩余时间.
     *
     * @param currentClassName 当前页面的名称
     * @param max              在秒内的场合 剩余多少秒
     * @return 时间差
     */
    public static int getTimeDiffValue(String currentClassName, int max) {
        if (lastIsCurrentClassSave(currentClassName)) {
            // Elapsed milliseconds are divided by 1000 and truncated. The result reaches 0 or
            // below once max seconds have passed, which is why checkCountDown requires a positive
            // value.
            return max - (int) ((System.currentTimeMillis() - SPHelper.getLongData(AUTH_START_TIME, 0L)) / 1000f);
        }
        return 0;
    }

    /**
     * 上次请求验证码的界面跟当前的界面是否是一致的.
     *
     * @param authClassName 当前界面的类名
     * @return true 还是false
     */
    private static boolean lastIsCurrentClassSave(String authClassName) {
        // A null or empty flag never matches, so getTimeDiffValue returns 0 for it.
        if (TextUtils.isEmpty(authClassName)) {
            return false;
        }
        return authClassName.equals(SPHelper.getStringData(AUTH_CLASS_NAME, ""));
    }


    public interface ICountDownHelper {
        void onCountDown(int count);

        void onCountDownFinish();
    }
}

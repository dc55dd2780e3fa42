package cn.com.garrivik.app.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.PowerManager;
import android.os.SystemClock;

/**
 * Each handled intent acquires a timed wake lock that turns the screen on dimmed, and holds it for
 * its ten minutes. onDestroy releases the lock.
 */
public class ScreenAndLockService extends IntentService {

    private PowerManager mPowerManager;
    private PowerManager.WakeLock mWakeLock;


    public ScreenAndLockService() {
        super("ScreenAndLockService");
    }

    /**
     * Creates an IntentService.  Invoked by your subclass's constructor.
     *
     * @param name Used to name the worker thread, important only for debugging.
     */
    public ScreenAndLockService(String name) {
        super(name);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mPowerManager = (PowerManager) getSystemService(POWER_SERVICE);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // ACQUIRE_CAUSES_WAKEUP turns the screen on when the lock is acquired, rather than only
        // keeping an already-on screen from turning off.
        mWakeLock = mPowerManager.newWakeLock(
                //这两个参数影响屏幕的电量  SCREEN_DIM_WAKE_LOCK
                PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP,
                "Tag");

        if (mWakeLock != null) {
            // 10 * 60 * 1000 = 600000 ms. The timed acquire lets the lock expire after that time
            // even if release is never called.
            mWakeLock.acquire(10 * 60 * 1000L); //定义启动时间为10分钟
            // The service stops itself, and onDestroy releases the lock, as soon as this returns,
            // so the worker thread waits out the period here.
            SystemClock.sleep(10 * 60 * 1000L);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //释放唤醒锁
        if (mWakeLock != null) {
            mWakeLock.release();
            mWakeLock = null;
        }
    }
}

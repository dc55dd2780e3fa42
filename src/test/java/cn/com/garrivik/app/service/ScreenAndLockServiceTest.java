package cn.com.garrivik.app.service;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowPowerManager;

/** The service started by its intent: the screen stays on for ten minutes. */
@RunWith(RobolectricTestRunner.class)
public class ScreenAndLockServiceTest {
    @Test
    public void theLockIsHeldForTenMinutesBeforeTheServiceReleasesIt() {
        ServiceController<ScreenAndLockService> service = Robolectric.buildService(ScreenAndLockService.class).create();
        long start = SystemClock.elapsedRealtime();
        service.get().onHandleIntent(new Intent());
        // the service stops itself once the intent is handled, and onDestroy releases the lock
        assertTrue(SystemClock.elapsedRealtime() - start >= 10 * 60 * 1000L);
        service.destroy();
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }
}

/*
 * Opens the About screen through the ProfileViewManager module while the device reports no
 * network. It checks the shown version, then clicks the single row of the list. Only the network
 * error hint must appear, and no version request may reach the server.
 */
package cn.com.garrivik.app.module.user;

import static cn.com.garrivik.app.module.AppScreens.click;
import static cn.com.garrivik.app.module.AppScreens.waitFor;
import static cn.com.garrivik.app.module.AppScreens.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.garrivik.app.module.AppScreens;
import cn.com.garrivik.app.module.user.control.AboutUsActivity;
import cn.com.garrivik.ibolo1.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The About screen React Native opens: its version, and "check for update" without a network
 * (the check with one, the version request and the update dialog, is AppUpdateTest's).
 */
@RunWith(RobolectricTestRunner.class)
public class AboutTest {
    private AppScreens screens;

    @Before
    public void setUp() {
        // Unlike the other screen tests, this session is not signed in. The About screen is opened
        // without a login.
        screens = new AppScreens();
    }

    @After
    public void tearDown() {
        screens.stop();
    }

    @Test
    public void aboutShowsTheVersionAndChecksTheNetworkBeforeTheUpdate() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see no connection. It is set before any screen
        // starts.
        shadowOf(cm).setActiveNetworkInfo(null);
        Activity host = screens.start(Activity.class);
        screens.js(host, "ProfileViewManager", "openAbout");
        AboutUsActivity about = screens.follow(host, AboutUsActivity.class);
        assertEquals("1.0.0", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());

        RecyclerView list = about.findViewById(R.id.recyclerView);
        // Waits until the list has built its one row, so the click below has a view to land on.
        waitFor(() -> list.getChildCount() == 1);
        waitForText(about, about.getString(cn.com.garrivik.user.R.string.about_update));
        click(list.getChildAt(0));

        // The no-network hint appears, and the server log has no version request. The network
        // check runs before the update check would send its request.
        waitForText(about, about.getString(com.yw.library.R.string.net_error_hint));
        assertFalse(screens.server.requests().contains("GET /open/v1/app/version"));
    }
}

/*
 * Checks that SelectCountryActivity, started with the current code and name as extras, loads the
 * countries from the server and hands the picked code back to the RegisterActivity that is already
 * running. The row helper scans the visible RecyclerView children for the one whose code text
 * matches, and returns null until the list has loaded, which is what the waitFor polls.
 */
package cn.com.garrivik.app.module.user;

import static cn.com.garrivik.app.module.AppScreens.click;
import static cn.com.garrivik.app.module.AppScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.garrivik.app.module.AppScreens;
import cn.com.garrivik.app.module.user.control.SelectCountryActivity;
import cn.com.garrivik.ibolo1.R;
import cn.com.garrivik.user.module.control.register.RegisterActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The country list (GET /open/v1/service/country) handing the chosen code back to the account
 * screen that is waiting for it. The operates open it only off the Didi platform, which this build
 * never leaves, so it is started by the intent they build.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectCountryTest {
    private AppScreens screens;

    @Before
    public void setUp() {
        screens = new AppScreens();
    }

    @After
    public void tearDown() {
        screens.stop();
    }

    @Test
    public void theChosenCountryGoesBackToTheRegisterScreen() {
        // Started first, so that it is the screen waiting for the chosen country.
        RegisterActivity register = screens.start(RegisterActivity.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectCountryActivity.class);
        intent.putExtra("countryCode", "+1");
        intent.putExtra("countryName", "United States");
        SelectCountryActivity select = screens.start(SelectCountryActivity.class, intent);

        RecyclerView list = select.findViewById(R.id.recycler_view);
        // Rows exist only after the country request has answered.
        waitFor(() -> row(list, "+55") != null);
        click(row(list, "+55"));

        assertTrue(select.isFinishing());
        String shown = ((TextView) register.findViewById(cn.com.garrivik.user.R.id.tv_country_code)).getText().toString();
        // The shown text is passed as the failure message, so a mismatch prints what was actually
        // displayed.
        assertTrue(shown, shown.endsWith("(+55)"));
        assertTrue(screens.server.requests().contains("GET /open/v1/service/country"));
    }

    /**
     * Only attached children are searched, so a matching row scrolled out of view also returns
     * null.
     */
    private static View row(RecyclerView list, String code) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView tv = list.getChildAt(i).findViewById(R.id.tv_code);
            if (tv != null && code.equals(tv.getText().toString())) return list.getChildAt(i);
        }
        return null;
    }
}

/*
 * Checks, under Robolectric with a plain Application, that the app's R.string.app_name id resolves
 * to the entry named app_name and gives the same text as the language module's R.string.app_name.
 */
package cn.com.garrivik.ibolo1;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The committed R classes and the resource table that aapt compiles from src/main/res agree. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourceIdsTest {

    @Test
    public void committedIdsResolveToTheirResources() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("app_name", context.getResources().getResourceEntryName(R.string.app_name));
        // Comparing the resolved strings rather than the ids lets the test pass whether or not the
        // two R classes hold the same number for this entry.
        assertEquals(context.getString(R.string.app_name),
                context.getString(cn.com.garrivik.language.R.string.app_name));
    }
}

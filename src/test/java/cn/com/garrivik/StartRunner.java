/*
 * Drives the app under Robolectric through both launches and records every screen it reaches.
 * start builds an activity from an intent's component. next runs the main looper until the app
 * starts another activity, capturing a restart notice and absorbing System.exit along the way.
 * show prints a screen's text and writes its PNG. Each action that opens a screen is followed by
 * next, because getNextStartedActivity hands out each started intent only once. All show calls
 * share the shot counter and the screens directory.
 */
package cn.com.garrivik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import cn.com.garrivik.ibolo1.MainActivity;
import cn.com.garrivik.ibolo1.R;

import com.facebook.react.ReactInstance;

import java.io.File;
import java.io.FileOutputStream;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import server.BackendServer;
import server.PlatformTlsHost;

/**
 * The README's start command: runs the app as a user opens it. Robolectric is the host: it creates
 * the application from the manifest; this starts the launcher activity with the backend stand-in
 * running and follows the screens the code opens, printing each screen's visible text and writing
 * a PNG of it to screens/ beside the test classes (target/screens/). First start: privacy dialog,
 * agree, guide, area, restart, login screen, login; a second start with that saved login: silent
 * login and MainActivity with its React Native modules, then the profile, about and language screens
 * that its pages open.
 * Run: mvn -B test -Dtest=StartRunner
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-hdpi")
public class StartRunner {

    /** screens/ beside test-classes/, i.e. target/screens (or the -Dbuild.dir's). */
    private final File screens = new File(new File(StartRunner.class.getResource("/robolectric.properties").getPath())
            .getParentFile().getParentFile(), "screens");
    /**
     * Incremented before each write, so the file prefixes run 01, 02 and so on in capture order
     * across both starts.
     */
    private int shot;

    @Test
    public void start() throws Exception {
        // The servers are started and seeded before the application runs, so its first requests
        // find the organisation and the account.
        BackendServer server = BackendServer.start();
        PlatformTlsHost platformHost = PlatformTlsHost.start(server, 9999);
        BackendServer.Org org = server.addOrg("Demo organisation", "DEMO01");
        server.addAccount("demo", "demo123").member(org.id, 8).lastOrg(org.id);
        // The directory must exist before the first show writes into it.
        screens.mkdirs();
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("== application " + app.getClass().getName() + ", backend stand-in " + server.getBaseUrl());
        // Kept so the same launch can be repeated for the second start.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        try {
            // first start
            Activity launch = start(launcher);
            show(launch, "privacy dialog");
            // The privacy dialog is the latest dialog. Agreeing lets the app move on, and next
            // collects the activity it then starts.
            ShadowDialog.getLatestDialog().findViewById(R.id.bt_agree).performClick();
            Activity guide = start(next(null));
            ViewPager pages = guide.findViewById(R.id.view_pager);
            // Switching pages without smooth scrolling settles each page immediately, so the
            // capture shows it.
            for (int i = 0; i < 3; i++) {
                pages.setCurrentItem(i, false);
                show(guide, "page " + (i + 1));
            }
            guide.findViewById(R.id.tv_action).performClick();
            Activity area = start(next(null));
            show(area, "");
            area.findViewById(R.id.bt_confirm).performClick();
            // Passing the area activity tells next to capture the restart notice when it appears,
            // then return the intent started after the exit.
            Intent restart = next(area);   // shows the restart notice, then restarts the application
            Activity restarted = start(restart);
            show(restarted, "after the restart");
            Activity login = start(next(null));
            show(login, "");
            ((EditText) login.findViewById(cn.com.garrivik.user.R.id.et_phone)).setText("demo");
            ((EditText) login.findViewById(cn.com.garrivik.user.R.id.et_psw)).setText("demo123");
            // The fields hold the seeded account's credentials before the login button is pressed.
            login.findViewById(cn.com.garrivik.user.R.id.bt_login).performClick();
            Activity main = start(next(null));
            show(main, "after the login");

            // second start, with the saved login
            System.out.println("== second start");
            // Repeating the launch uses the saved login, and the screen it opens must be
            // MainActivity.
            Activity again = start(launcher);
            show(again, "");
            Intent toMain = next(null);
            assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
            MainActivity host = (MainActivity) start(toMain);
            show(host, "");
            // At least one registered native module is required for the test to pass.
            ReactInstance rn = host.getReactInstance();
            System.out.println("   React Native component \"" + rn.getMainComponentName() + "\", launch options "
                    + rn.getLaunchOptions());
            System.out.println("   native modules (" + rn.getModules().size() + "): " + rn.getModules().keySet());
            System.out.println("   view managers (" + rn.getViewManagers().size() + "): " + rn.getViewManagers().keySet());
            assertTrue(rn.getModules().size() > 0);

            // native screens that the React Native pages open
            System.out.println("== screens opened from React Native");
            // Each call must start an activity, which next collects and show captures.
            rn.call("ProfileViewManager", "openProfileSetting", "demo");
            show(start(next(null)), "");
            rn.call("ProfileViewManager", "openAbout");
            show(start(next(null)), "");
            rn.call("ProfileViewManager", "openLanguage", true);
            show(start(next(null)), "");
        } finally {
            // Stopped in finally, so a failed step does not leave the servers running.
            platformHost.stop();
            server.stop();
        }
        System.out.println("== screens in " + screens.getCanonicalPath());
    }

    /**
     * The intent must name an explicit component. setup drives the activity through create, start
     * and resume and makes it visible.
     */
    private Activity start(Intent intent) throws ClassNotFoundException {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Lets the app run (main looper and clock in step with real time) until it starts an activity.
     * An application restart ends in System.exit: the host (here this) then starts what it asked for.
     */
    @SuppressWarnings("removal")
    private Intent next(Activity notice) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Gives up after 20 seconds of wall time.
        long end = System.currentTimeMillis() + 20000;
        // With no notice activity there is nothing to capture, so shown starts as true.
        boolean shown = notice == null;
        // The current manager is restored in finally. Its replacement allows every permission and
        // only turns System.exit into a SecurityException.
        SecurityManager host = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override public void checkPermission(Permission perm) { }
            @Override public void checkPermission(Permission perm, Object context) { }
            @Override public void checkExit(int status) { throw new SecurityException("exit " + status); }
        });
        try {
            while (System.currentTimeMillis() < end) {
                // Checked before idling, so an activity started before this call is returned at
                // once.
                Intent started = shadowOf(app).getNextStartedActivity();
                if (started != null) {
                    return started;
                }
                try {
                    // Runs main-looper tasks due within the next 50 ms. An exit inside one of
                    // those tasks surfaces here and is logged instead of ending the run.
                    ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
                } catch (SecurityException exit) {
                    System.out.println("   (the application restarts: " + exit.getMessage() + ")");
                }
                // The notice is captured only once, the first time a dialog is showing.
                if (!shown && ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) {
                    show(notice, "restart notice");
                    shown = true;
                }
                // Sleeping for as long as the clock was advanced keeps the clock in step with wall
                // time.
                Thread.sleep(50);
            }
        } finally {
            System.setSecurityManager(host);
        }
        throw new AssertionError("no screen was opened");
    }

    /** Prints the visible text of the activity (and its dialog) and writes its PNG. */
    private void show(Activity activity, String what) throws Exception {
        // Pending main-looper work runs first, so layout and drawing are up to date.
        shadowOf(Looper.getMainLooper()).idle();
        String name = activity.getClass().getSimpleName() + (what.isEmpty() ? "" : " (" + what + ")");
        View screen = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collect(screen, texts);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dialog is included only when it is showing and belongs to this activity, so a dialog
        // left over from an earlier screen is not reported.
        View top = dialog != null && dialog.isShowing() && unwrap(dialog.getContext()) == activity
                ? dialog.getWindow().getDecorView() : null;
        if (top != null) {
            texts.add("| dialog:");
            collect(top, texts);
        }
        System.out.println("-- " + name);
        for (String t : texts) {
            System.out.println("   " + t);
        }
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        if (top != null) {
            // The dialog is drawn centred over a half-transparent black layer.
            canvas.drawColor(Color.argb(128, 0, 0, 0));
            canvas.save();
            canvas.translate((screen.getWidth() - top.getWidth()) / 2f, (screen.getHeight() - top.getHeight()) / 2f);
            top.draw(canvas);
            canvas.restore();
        }
        // Each run of other characters becomes '-' and a trailing '-' is dropped. Shot 2 named
        // "MainActivity (after the login)" is therefore written as
        // 02-MainActivity-after-the-login.png.
        File png = new File(screens, String.format("%02d-%s.png", ++shot,
                name.replaceAll("[^A-Za-z0-9]+", "-").replaceAll("-$", "")));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static Object unwrap(android.content.Context context) {
        // Activity is itself a ContextWrapper, so the walk stops there; without an activity, the
        // innermost base context is returned.
        while (context instanceof android.content.ContextWrapper && !(context instanceof Activity)) {
            context = ((android.content.ContextWrapper) context).getBaseContext();
        }
        return context;
    }

    private static void collect(View view, List<String> out) {
        // isShown is false when this view or any ancestor is hidden, so whole hidden branches are
        // skipped.
        if (!view.isShown()) {
            return;
        }
        // getGlobalVisibleRect also leaves out text views that are clipped entirely off screen.
        if (view instanceof TextView && view.getGlobalVisibleRect(new android.graphics.Rect())) {
            TextView text = (TextView) view;
            if (text.getText().length() > 0) {
                // Newlines are flattened so each text prints on one line; an empty input field
                // reports its hint in brackets instead.
                out.add(text.getText().toString().replace('\n', ' '));
            } else if (view instanceof EditText && text.getHint() != null) {
                out.add("[" + text.getHint() + "]");
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}

/*
 * Base for Robolectric tests of MainActivity. A class-wide HTTP server starts on an OS-chosen
 * port, and each test resets static state that would otherwise carry over between tests. launch
 * loads the bundled config, with its URLs rewritten to that server, before building the activity
 * at a chosen step. Helpers then drive the main looper, click views and read dialogs, analytics
 * log lines and started activities, and they also simulate a package install. launch must run
 * before step, click, text or leaveAndReturn, since those use the activity and controller fields
 * it sets.
 */
package android.com.sidheinteractive.sif.DR;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.com.sidheinteractive.sif.DR.activities.MainActivity;
import android.com.sidheinteractive.sif.DR.db.factory.HelperFactory;
import android.com.sidheinteractive.sif.DR.receivers.AppInstallingReceiver;
import android.com.sidheinteractive.sif.DR.utils.AppPrefs;
import android.com.sidheinteractive.sif.DR.utils.ConfigStore;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.somepackage.llibs.core.ads.AdsManager;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * Runs the app under Robolectric with the stand-in feed server on a free port: the bundled config
 * is loaded pointing at it, and a step is opened from MainActivity at its index.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    private static HttpServer server;
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    @BeforeClass
    public static void startServer() throws Exception {
        // The server class is looked up by name and its static start(int) is invoked with 0, so
        // the OS picks a free port, which base() later reads back.
        server = (HttpServer) Class.forName("FeedServer").getMethod("start", int.class).invoke(null, 0);
    }

    @AfterClass
    public static void stopServer() {
        // A delay of 0 stops the server without waiting for exchanges in progress.
        server.stop(0);
    }

    @Before
    public void resetSharedState() {
        // Static state lives for the whole JVM, so it is reset before each test: the receiver gets
        // no fragment and an empty package name, ads are set to fill, and the log buffer read by
        // sent() is emptied.
        AppInstallingReceiver.setFragment(null);
        AppInstallingReceiver.addPackage("");
        AdsManager.setFill(true);
        ShadowLog.clear();
    }

    @After
    public void releaseSharedState() {
        // Released after each test so the next test starts without the previous database helper or
        // image loader.
        HelperFactory.releaseHelper();
        ImageLoader.getInstance().destroy();
    }

    protected static String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Loads the bundled config as the start does, its URLs pointed at the test's server. */
    protected static void loadConfig() throws Exception {
        // Every occurrence of the config's built-in local address is rewritten to this run's
        // server. The file path is relative, so tests must run from the module directory.
        String json = new String(Files.readAllBytes(Paths.get("src/main/assets/config.json")), StandardCharsets.UTF_8)
                .replace("http://127.0.0.1:8089", base());
        ConfigStore.insertTables(HelperFactory.getHelper().getWritableDatabase(), new JSONObject(json));
    }

    /** Changes the bundled config before a step opens: SQL on its tables. */
    protected static void sql(String statement, Object... args) {
        // The args are bound to the statement's ? placeholders.
        HelperFactory.getHelper().getWritableDatabase().execSQL(statement, args);
    }

    /** Opens the app at the step with this index of the navigation (the config loaded first if not yet). */
    protected MainActivity launch(int step) throws Exception {
        // The config is loaded only when no screens exist, so a test that calls loadConfig and
        // then sql before launch keeps its changes.
        if (HelperFactory.getHelper().getScreenDao().getAllScreens().isEmpty()) {
            loadConfig();
        }
        // The step is stored before building, because setup() takes the activity through create,
        // start and resume in one call.
        AppPrefs.setNumberStep(step);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        return activity;
    }

    protected Fragment step() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** Runs the main looper until the condition holds (feeds and images arrive on other threads). */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // Polls for at most 10 s. Each round drains queued main-looper work, checks the condition,
        // then sleeps 20 ms so other threads can post results. The assert fails the test once the
        // deadline passes.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    protected static void advance(long millis) {
        // idleFor moves the looper clock forward and runs delayed posts that fall due within that
        // span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected void click(int id) {
        activity.findViewById(id).performClick();
        // Idling after the click runs whatever work the click posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Leaves the app and comes back, as after opening an offer. */
    protected void leaveAndReturn() {
        // Goes through stop and restart back to resume, so onRestart, onStart and onResume run
        // again.
        controller.pause().stop().restart().start().resume();
    }

    protected static AlertDialog dialog() {
        // Returns the most recently shown AlertDialog, whatever code showed it.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** The parameters the analytics event was last sent with, or null when it was not sent. */
    protected static String sent(String event) {
        String params = null;
        // Every matching line is scanned and the last one wins, so repeated events give the latest
        // parameters. Example: message "open a=1" for event "open" gives "a=1".
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Analytics")) {
            if (item.msg.startsWith(event + " ")) {
                params = item.msg.substring(event.length() + 1);
            }
        }
        return params;
    }

    protected String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Waits for the URL an offer opens (offer redirects are resolved on another thread). */
    protected static Intent opened() throws Exception {
        // Only peeks while waiting so the intent stays queued, then takes it.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = nextStarted();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent;
    }

    protected static Intent nextStarted() {
        // Takes the intent off the queue, so each call returns the next one.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Installs the package on the device and sends the install broadcast. */
    protected static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        // Registering the package with the shadow package manager makes later getPackageInfo
        // lookups for it succeed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        // Robolectric registers the manifest's receiver without its <data android:scheme="package"/>.
        for (ShadowApplication.Wrapper receiver : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            if (receiver.broadcastReceiver instanceof AppInstallingReceiver && receiver.intentFilter.countDataSchemes() == 0) {
                receiver.intentFilter.addDataScheme("package");
            }
        }
        // The package: URI carries the name as its scheme-specific part, matching the package
        // scheme added to the filter above.
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + packageName)));
        // Idling here makes the receiver's onReceive run before the test continues.
        shadowOf(Looper.getMainLooper()).idle();
    }
}

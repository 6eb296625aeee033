/*
 * Hosts the step fragments in R.id.container and moves through the navigation one step at a time.
 * onCreate fills the database from the bundled config when no screen rows exist, records the step
 * count for the step indicator, and then calls showStep. showStep picks the navigation row at the
 * saved index and swaps in the fragment that AdController builds for that row's type. Steps call
 * onWarning to advance, and the index itself is raised through AppPrefs before that. Any failure
 * during start-up or advancing is logged and ends the activity.
 */
package android.com.sidheinteractive.sif.DR.activities;

import android.com.sidheinteractive.sif.DR.R;
import android.com.sidheinteractive.sif.DR.callbacks.MessageCallback;
import android.com.sidheinteractive.sif.DR.db.elements.NavigationTab;
import android.com.sidheinteractive.sif.DR.db.elements.ScreenTab;
import android.com.sidheinteractive.sif.DR.db.factory.HelperFactory;
import android.com.sidheinteractive.sif.DR.offers.StreamCloser;
import android.com.sidheinteractive.sif.DR.offers.StreamUtils;
import android.com.sidheinteractive.sif.DR.utils.AdController;
import android.com.sidheinteractive.sif.DR.utils.AppPrefs;
import android.com.sidheinteractive.sif.DR.utils.AppUtils;
import android.com.sidheinteractive.sif.DR.utils.ConfigStore;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;

import org.json.JSONObject;

import java.io.InputStream;
import java.util.List;

/**
 * The start: loads the bundled config on the first launch, then shows the step at the saved
 * index, and the next one each time a step finishes; past the last step it finishes.
 */
public class MainActivity extends FragmentActivity implements MessageCallback {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Preferences must be initialised before any AppPrefs getter or setter below is used.
        AppPrefs.initPreferences(this);
        try {
            // An empty screen table is taken as the first launch, so the config is never loaded
            // again while any screen rows exist.
            if (HelperFactory.getHelper().getScreenDao().getAllScreens().isEmpty()) {
                loadConfig();
            }
            // ScreenViews.bind reads this count for the indicator; for example, 4 navigation rows
            // give an indicator maximum of 4.
            AppPrefs.setMaxCountStep(HelperFactory.getHelper().getNavigationDao().getAllNavigations().size());
            AppPrefs.setVisibleProgressStep(true);
            showStep();
            // With location off, no location request pending and its check not yet recorded, the
            // location dialog opens over the step once the step has resumed; the steps reopen it.
            if (TextUtils.isEmpty(Settings.Secure.getString(getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED))
                    && AppUtils.getCurrentScreen() == null && !AppPrefs.isGeoLocation()) {
                // get(0) needs at least one screen row; an empty table throws
                // IndexOutOfBoundsException, which is caught below and finishes the activity.
                final ScreenTab first = HelperFactory.getHelper().getScreenDao().getAllScreens().get(0);
                // The post puts the dialog on the UI thread's queue after onCreate returns, so the
                // window exists when the dialog is shown.
                getWindow().getDecorView().post(new Runnable() {
                    @Override
                    public void run() {
                        AppUtils.showScreenDialog(MainActivity.this, first, MainActivity.this, null, null);
                    }
                });
            }
        } catch (Exception e) {
            // Any failure while loading the config, reading the tables or showing the first step
            // ends the activity rather than leaving an empty container.
            Log.e("MainActivity", "start", e);
            finish();
        }
    }

    /**
     * assets/config.json: table name -> rows (column -> value).
     */
    private void loadConfig() throws Exception {
        InputStream in = getAssets().open("config.json");
        JSONObject config;
        try {
            config = new JSONObject(StreamUtils.readToString(in));
        } finally {
            // The stream is closed even when reading or JSON parsing throws; a parse error
            // propagates to onCreate and finishes the activity.
            StreamCloser.close(in);
        }
        // This runs only after the whole file has parsed, so a malformed file makes this method
        // write nothing.
        ConfigStore.insertTables(HelperFactory.getHelper().getWritableDatabase(), config);
    }

    /**
     * Shows the navigation's step at AppPrefs.getNumberStep(), or finishes past the last one.
     */
    private void showStep() throws Exception {
        List<NavigationTab> steps = HelperFactory.getHelper().getNavigationDao().getAllNavigations();
        // An index equal to or past the size ends the flow; with 3 steps, index 3 finishes and
        // index 2 shows the last step. An empty navigation table finishes at once.
        if (AppPrefs.getNumberStep() >= steps.size()) {
            finish();
            return;
        }
        String name = steps.get(AppPrefs.getNumberStep()).getTypeStep();
        // Stored so the new fragment's ScreenViews.load can look up the screen of this type.
        AppPrefs.setNavigationTypeStep(name);
        // commitAllowingStateLoss lets a step advance even after the activity state was saved, at
        // the cost of this change not being in that saved state.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, AdController.createFragment(name))
                .commitAllowingStateLoss();
    }

    /**
     * The message is ignored and showStep reads the index again, so a caller must raise
     * AppPrefs.getNumberStep() first or the same step is shown again.
     */
    @Override
    public void onWarning(String message) {
        try {
            showStep();
        } catch (Exception e) {
            Log.e("MainActivity", "next step", e);
            finish();
        }
    }

    /**
     * Info messages need no action in the host.
     */
    @Override
    public void onInfo(String message) {
    }
}

/*
 * Checks two dialogs raised on launch. The no-connection dialog holds a step's timer back until
 * the network returns. The location dialog comes back on each return to the activity until the
 * user opens the location settings. Connectivity is changed through Robolectric's
 * ConnectivityManager shadow, and location through Settings.Secure, before the launch.
 */
package android.com.sidheinteractive.sif.DR.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.com.sidheinteractive.sif.DR.AppTestCase;
import android.com.sidheinteractive.sif.DR.R;
import android.com.sidheinteractive.sif.DR.coins.AgeFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class OfflineAndLocationTest extends AppTestCase {

    @Test
    public void offlineStepShowsTheConnectionDialogAndRetryResumesItOnceTheNetworkIsBack() throws Exception {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is kept so it can be restored later; setting null makes the device
        // look offline.
        NetworkInfo network = manager.getActiveNetworkInfo();
        shadowOf(manager).setActiveNetworkInfo(null);
        launch(4);
        AlertDialog offline = dialog();
        assertTrue(offline.isShowing());
        assertEquals(activity.getString(R.string.no_connection_message),
                ((TextView) offline.findViewById(android.R.id.message)).getText().toString());
        advance(3000);
        // While offline the timer text is still empty three seconds after launch, so the countdown
        // has not begun.
        assertEquals("", timer());

        // Retry while still offline leaves the same dialog showing.
        offline.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(offline.isShowing());

        shadowOf(manager).setActiveNetworkInfo(network);
        // With the network restored, retry closes the dialog.
        offline.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertFalse(offline.isShowing());
        advance(3000);
        // The countdown starts only once retry succeeds: three seconds later the timer reads
        // 00:07.
        assertEquals("00:07", timer());
    }

    @Test
    public void withLocationOffTheLaunchOpensTheLocationDialogAndResumingShowsItAgainUntilTheSettingsAreOpened() throws Exception {
        // An empty list of allowed location providers makes location look switched off.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED, "");
        launch(0);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        AlertDialog first = dialog();
        assertTrue(first.isShowing());
        assertEquals(activity.getString(R.string.location_message), ((TextView) first.findViewById(android.R.id.message)).getText().toString());
        // Declining closes the dialog and lets the launch go on to AgeFragment.
        first.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        advance(0);
        assertFalse(first.isShowing());
        assertTrue(step() instanceof AgeFragment);

        leaveAndReturn();
        AlertDialog again = dialog();
        // Coming back to the activity shows a new dialog instance, so declining does not stop the
        // prompt from returning.
        assertNotSame(first, again);
        assertTrue(again.isShowing());
        // Accepting opens the location source settings and sets the geo-location preference.
        again.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        advance(0);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, nextStarted().getAction());
        assertTrue(AppPrefs.isGeoLocation());

        leaveAndReturn();
        // After the settings were opened, returning shows no new dialog: dialog() still yields the
        // one accepted before.
        assertSame(again, dialog());
    }

    /**
     * Reads the text of the R.id.timer view; it throws NullPointerException if the current layout
     * has no such view.
     */
    private String timer() {
        return ((TextView) activity.findViewById(R.id.timer)).getText().toString();
    }
}

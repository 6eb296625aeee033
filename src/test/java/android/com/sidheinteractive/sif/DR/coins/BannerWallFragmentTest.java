/*
 * Checks the banner wall fragments at steps 9 and 10. With an install target, a counter tracks
 * installs of the banner packages and Next unlocks at the target. Pressing Next then shows a
 * dialog whose dismissal leads to the next banner wall and resets the download count. Without a
 * target there is no counter, and Next unlocks on a timer instead.
 */
package android.com.sidheinteractive.sif.DR.coins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.com.sidheinteractive.sif.DR.AppTestCase;
import android.com.sidheinteractive.sif.DR.R;
import android.com.sidheinteractive.sif.DR.utils.AppPrefs;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import org.junit.Test;

public class BannerWallFragmentTest extends AppTestCase {

    @Test
    public void installsUpToTheTargetUnlockNextWhoseDialogsLeadToTheNextWall() throws Exception {
        loadConfig();
        // Adds a dialogs row, so pressing Next at this step shows a dialog before moving on.
        sql("INSERT INTO dialogs (id_screen, button, title, description) VALUES (0, 23, 5, 6)");
        launch(10);
        // The target of 2 appears in both the description and the maximum count, and three banners
        // are shown.
        assertEquals("Install 2 to continue", text(R.id.form_description));
        assertTrue(activity.findViewById(R.id.banner3).isShown());
        assertFalse(activity.findViewById(R.id.banner4).isShown());
        assertTrue(activity.findViewById(R.id.count_appwall_container).isShown());
        assertEquals("2", text(R.id.max_install_appwall));
        assertNotNull(sent("DISPLAY_SCREEN_BANNER_WALL_1"));

        // Each banner package install raises the counter; Next stays disabled at 1 and is enabled
        // at 2.
        install("com.example.banner1");
        assertEquals("1", text(R.id.current_install_appwall));
        assertFalse(activity.findViewById(R.id.button_1).isEnabled());
        install("com.example.banner2");
        assertEquals("2", text(R.id.current_install_appwall));
        assertTrue(activity.findViewById(R.id.button_1).isEnabled());
        assertNotNull(sent("INSTALL_OFFER_BANNER_WALL_STEEP"));

        // The current fragment is kept, so the wait below can tell a new BannerWallFragment from
        // this one.
        Fragment wall = step();
        click(R.id.button_1);
        assertNotNull(sent("CLICK_BUTTON_BANNER_WALL_1"));
        AlertDialog thanks = dialog();
        assertEquals("Your answers help us pick the right offers for you.",
                ((TextView) thanks.findViewById(android.R.id.message)).getText().toString());
        // Dismissing the dialog moves to step 11 with type BANNERWALLFOUR and resets the saved
        // download count to 0.
        thanks.dismiss();
        waitFor(() -> step() != wall && step() instanceof BannerWallFragment);
        assertEquals(11, AppPrefs.getNumberStep());
        assertEquals("BANNERWALLFOUR", AppPrefs.getNavigationTypeStep());
        assertEquals(0, AppPrefs.getCountDownloadOffer());
    }

    @Test
    public void withNoTargetThereIsNoCounterAndNextFreesAfterItsTimer() throws Exception {
        // Step 9 has no target, so no counter is shown, yet an install still sends its event.
        launch(9);
        assertFalse(activity.findViewById(R.id.count_appwall_container).isShown());
        assertFalse(activity.findViewById(R.id.button_1).isEnabled());
        install("com.example.banner1");
        assertNotNull(sent("INSTALL_OFFER_BANNER_WALL_STEEP"));

        // Next is enabled after 4000 ms without any target being reached.
        advance(4000);
        assertTrue(activity.findViewById(R.id.button_1).isEnabled());
        click(R.id.button_1);
        waitFor(() -> "BANNERWALLTHREE".equals(AppPrefs.getNavigationTypeStep()));
        assertEquals(10, AppPrefs.getNumberStep());
        assertTrue(step() instanceof BannerWallFragment);
    }
}

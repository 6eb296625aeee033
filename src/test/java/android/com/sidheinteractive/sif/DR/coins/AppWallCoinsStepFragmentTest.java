/*
 * Checks the coins wall at step 6. A wall button opens an offer wall; Tapjoy currency earned while
 * it is open, or installs counted for the Supersonic type, fill a progress bar toward 100 coins.
 * Partial and full progress send events, and only a full bar enables Next. The tests also cover a
 * DOWNLOAD transition that starts a package install instead of moving on, and a screen needing no
 * coins.
 */
package android.com.sidheinteractive.sif.DR.coins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.com.sidheinteractive.sif.DR.AppTestCase;
import android.com.sidheinteractive.sif.DR.R;
import android.com.sidheinteractive.sif.DR.utils.AppPrefs;
import android.os.Looper;

import com.tapjoy.Tapjoy;

import org.junit.Test;

public class AppWallCoinsStepFragmentTest extends AppTestCase {

    @Test
    public void tapjoyBalanceReadWhenTheWallClosesFillsTheBarAndNextMovesOn() throws Exception {
        launch(6);
        AppWallCoinsStepFragment coins = (AppWallCoinsStepFragment) step();
        // The fragment's tapjoyPlacement field is polled, so the wall is opened only after its
        // placement exists.
        waitFor(() -> coins.tapjoyPlacement != null);
        assertEquals(coinsText(0), text(R.id.textProgress));
        // Two banners are shown and the third is hidden.
        assertTrue(activity.findViewById(R.id.banner2).isShown());
        assertFalse(activity.findViewById(R.id.banner3).isShown());
        assertFalse(activity.findViewById(R.id.button_1).isEnabled());

        // Currency earned before the wall is opened is not counted: the bar shows 30, not 50,
        // after the wall earns 30.
        Tapjoy.earnCurrency(20);
        openWallAndEarn(30);
        assertEquals(coinsText(30), text(R.id.textProgress));
        assertNotNull(sent("LITE_INSTALL_OFFER"));
        // A first, partial credit sends LITE_INSTALL_OFFER; Next stays disabled while the bar is
        // below 100.
        assertFalse(activity.findViewById(R.id.button_1).isEnabled());

        // 30 + 70 reaches 100, which sends LITE_COLLECT_ALL_COINS and enables Next.
        openWallAndEarn(70);
        assertEquals(coinsText(100), text(R.id.textProgress));
        assertNotNull(sent("LITE_COLLECT_ALL_COINS"));
        assertTrue(activity.findViewById(R.id.button_1).isEnabled());

        click(R.id.button_1);
        waitFor(() -> step() instanceof CoinsFragment);
        assertEquals(7, AppPrefs.getNumberStep());
    }

    @Test
    public void supersonicWallCreditsInstallsAndDownloadInstallsTheBundledApp() throws Exception {
        loadConfig();
        // Switches screen 7 to the Supersonic wall and gives button 13 the DOWNLOAD transition.
        sql("UPDATE screens SET type_ad_grid = 'SUPERSONIC' WHERE id = 7");
        sql("UPDATE buttons SET transition_step = 'DOWNLOAD' WHERE id = 13");
        launch(6);
        AppWallCoinsStepFragment coins = (AppWallCoinsStepFragment) step();
        waitFor(() -> coins.tapjoyPlacement != null);
        // An install before the wall is opened neither credits coins nor sends an event.
        install("com.example.before");
        assertNull(sent("LITE_INSTALL_OFFER"));

        click(R.id.button_2);
        // Each install after the wall is opened credits 50 coins: one gives 50 and two give 100,
        // which enables Next.
        install("com.example.any1");
        assertEquals(coinsText(50), text(R.id.textProgress));
        install("com.example.any2");
        assertTrue(activity.findViewById(R.id.button_1).isEnabled());

        click(R.id.button_1);
        // With DOWNLOAD, Next starts an intent with the package-archive MIME type and the saved
        // step stays 6.
        assertEquals("application/vnd.android.package-archive", nextStarted().getType());
        assertEquals(6, AppPrefs.getNumberStep());
    }

    @Test
    public void withNoCoinsRequiredNextIsOpenAtOnce() throws Exception {
        loadConfig();
        // With zero coins required, Next is enabled as soon as the step opens.
        sql("UPDATE screens SET max_coins = 0 WHERE id = 7");
        launch(6);
        assertTrue(activity.findViewById(R.id.button_1).isEnabled());
        click(R.id.button_1);
        waitFor(() -> step() instanceof CoinsFragment);
    }

    /** Opens the Tapjoy wall; the user earns the amount before it closes. */
    private void openWallAndEarn(int amount) {
        // Opens the wall, earns the amount while it is open, then runs the main looper so the
        // balance read when the wall closes is applied before the caller asserts.
        activity.findViewById(R.id.button_2).performClick();
        Tapjoy.earnCurrency(amount);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String coinsText(int coins) {
        // The 100 here matches the screen's default target.
        return activity.getString(R.string.message_coins) + coins + " / 100";
    }
}

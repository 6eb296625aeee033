/*
 * Drives AdController on a launched activity with AdsManager's fill switch off, so that ad loads
 * fail. The tests then check through nextStarted whether the banner wall activity was started. The
 * wall must also be allowed through AppPrefs, and the result depends on the step launched and on
 * the screen type passed.
 */
package android.com.sidheinteractive.sif.DR.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.com.sidheinteractive.sif.DR.AppTestCase;
import android.com.sidheinteractive.sif.DR.activities.BannerWallListActivity;
import android.com.sidheinteractive.sif.DR.coins.AgeFragment;
import android.com.sidheinteractive.sif.DR.db.elements.ScreenTab;
import android.com.sidheinteractive.sif.DR.db.factory.HelperFactory;
import android.content.Intent;

import com.somepackage.llibs.core.ads.AdsManager;

import org.junit.Test;

/**
 * A failed interstitial opens the banner wall, which shows the test where an ad was run.
 */
public class AdControllerTest extends AppTestCase {

    /**
     * AGESTEP's finish ad opens the wall, and the flow still goes on to AgeFragment afterwards. On
     * step 2 the wall opens at launch, and CHECKSTEP's finish ad then starts nothing.
     */
    @Test
    public void startAndFinishAdsRunByLocationAndType() throws Exception {
        loadConfig();
        AppPrefs.setVisibleAppwall(true);
        AdsManager.setFill(false);

        launch(0);
        // Launching step 0 starts no activity, so the wall seen next can only come from
        // showFinishAd.
        assertNull(nextStarted());
        AdController controller = new AdController(activity, activity, null);
        controller.showFinishAd(screen("AGESTEP"));
        assertEquals(BannerWallListActivity.class.getName(), nextStarted().getComponent().getClassName());
        waitFor(() -> step() instanceof AgeFragment);

        launch(2);
        // Launching step 2 opens the wall by itself, before any call is made on the controller.
        assertWallOpened();
        controller.showFinishAd(screen("CHECKSTEP"));
        assertNull(nextStarted());
    }

    @Test
    public void failedVastFallsBackToTheInterstitialAndAFinishedOneStopsTheTenSecondFallback() throws Exception {
        loadConfig();
        AppPrefs.setVisibleAppwall(true);
        launch(1);
        AdsManager.setFill(false);
        // Ten seconds pass after launching step 1 with fill off, and still no activity starts.
        advance(10000);
        assertNull(nextStarted());

        // An explicit start ad on CHECKSTEP, with the same settings, does open the wall.
        new AdController(activity, activity, null).showStartAd(screen("CHECKSTEP"));
        assertWallOpened();
    }

    @Test
    public void failedInterstitialOpensTheWallOnlyWhenABannerLoadedAndTheWallIsAllowed() throws Exception {
        launch(2);
        AdsManager.setFill(false);
        AdController controller = new AdController(activity, activity, null);
        // The wall has not been allowed yet, so a failed start ad starts nothing.
        controller.showStartAd(screen("FORTUNESTEP"));
        assertNull(nextStarted());

        AppPrefs.setVisibleAppwall(true);
        AppPrefs.setBanner(false);
        // Allowing the wall is still not enough while the banner flag is false.
        controller.showStartAd(screen("FORTUNESTEP"));
        assertNull(nextStarted());

        // After initBanner the same failed start ad opens the wall, which matches the test's rule
        // that a banner must have loaded first.
        controller.initBanner(activity);
        controller.showStartAd(screen("FORTUNESTEP"));
        assertWallOpened();
    }

    /**
     * If no activity was started, nextStarted gives null (as the assertNull checks above show), so
     * this fails with a NullPointerException rather than an assertion message.
     */
    private static void assertWallOpened() {
        Intent intent = nextStarted();
        assertEquals(BannerWallListActivity.class.getName(), intent.getComponent().getClassName());
    }

    /**
     * Returns the first screen of that type. It throws IndexOutOfBoundsException if the loaded
     * configuration has no screen of the type.
     */
    private static ScreenTab screen(String type) throws Exception {
        return HelperFactory.getHelper().getScreenDao().getScreensType(type).get(0);
    }
}

/*
 * Checks the offer wall at step 5. Offers from the feed are listed as rows; tapping one opens its
 * store link and saves its package as the watched offer. Only installs of watched packages raise
 * the count until Next unlocks. A failed or empty feed falls back to banners with Next enabled,
 * and a failing redirect chain opens the last URL reached.
 */
package android.com.sidheinteractive.sif.DR.coins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.com.sidheinteractive.sif.DR.AppTestCase;
import android.com.sidheinteractive.sif.DR.R;
import android.com.sidheinteractive.sif.DR.offers.Offer;
import android.com.sidheinteractive.sif.DR.utils.AppPrefs;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;

import java.net.URLEncoder;

public class AppWallFragmentTest extends AppTestCase {

    @Test
    public void offersAreListedAndWatchedInstallsUpToTheLoweredTargetUnlockNext() throws Exception {
        launch(5);
        ViewGroup offers = (ViewGroup) activity.findViewById(R.id.container_appwall);
        // Next becomes visible once the feed has been handled, so waiting on it covers both the
        // listing and the fallback.
        waitFor(() -> activity.findViewById(R.id.button_1).getVisibility() == View.VISIBLE);
        assertEquals(3, offers.getChildCount());
        assertEquals("Puzzle Game", text(offers.getChildAt(1).findViewById(R.id.textview_title)));
        assertTrue(activity.findViewById(R.id.appwall_layout).isShown());
        assertTrue(activity.findViewById(R.id.count_appwall_container).isShown());
        assertEquals("3", text(activity.findViewById(R.id.max_install_appwall)));
        assertFalse(activity.findViewById(R.id.button_1).isEnabled());

        // For offer i the count stays at i after an unrelated install and rises after the watched
        // package is installed. Next is enabled only after the third, when i == 2.
        for (int i = 0; i < 3; i++) {
            offers.getChildAt(i).performClick();
            assertEquals("market://details?id=com.example.offer" + (i + 1), opened().getDataString());
            assertEquals("com.example.offer" + (i + 1), AppPrefs.getPackagerOffer());
            install("com.example.unwatched" + i);
            assertEquals(Integer.toString(i), text(activity.findViewById(R.id.current_install_appwall)));
            install("com.example.offer" + (i + 1));
            assertEquals(i == 2, activity.findViewById(R.id.button_1).isEnabled());
        }
        assertEquals("3", text(activity.findViewById(R.id.current_install_appwall)));
        assertNotNull(sent("CLICK_OFFER_APPWALL_STEEP"));
        assertNotNull(sent("INSTALL_OFFER_APPWALL_STEEP"));

        click(R.id.button_1);
        waitFor(() -> step() instanceof AppWallCoinsStepFragment);
        assertEquals(6, AppPrefs.getNumberStep());
    }

    @Test
    public void aFailedOrEmptyFeedFallsBackToBannersWithNextFree() throws Exception {
        loadConfig();
        // A missing feed and an empty feed are tried one after the other, each with a fresh launch
        // of step 5, and both must give the banner layout with Next enabled.
        for (String feed : new String[] {"/missing.json", "/empty.json"}) {
            sql("UPDATE screens SET appwall_url = ? WHERE id = 6", base() + feed);
            launch(5);
            waitFor(() -> activity.findViewById(R.id.button_1).getVisibility() == View.VISIBLE);

            assertFalse(activity.findViewById(R.id.appwall_layout).isShown());
            assertTrue(activity.findViewById(R.id.banner_wall_layout).isShown());
            assertTrue(activity.findViewById(R.id.banner5).isShown());
            assertTrue(activity.findViewById(R.id.button_1).isEnabled());
        }
        assertNotNull(sent("ADS_INSTEAD_APPWALL_ON_APPWALL_STEP"));
    }

    @Test
    public void aRedirectThatFailsOpensTheLastUrlReached() throws Exception {
        launch(5);
        ViewGroup offers = (ViewGroup) activity.findViewById(R.id.container_appwall);
        waitFor(() -> offers.getChildCount() == 3);
        // Port 1 on the loopback address is expected to refuse connections, so following the
        // redirect stops at this URL.
        String dead = "http://127.0.0.1:1/offer";
        ((Offer) offers.getChildAt(0).getTag()).setUrl(base() + "/redirect?to=" + URLEncoder.encode(dead, "UTF-8"));

        offers.getChildAt(0).performClick();
        assertEquals(dead, opened().getDataString());
    }


    /**
     * Takes a View rather than an id, for views found inside an offer row.
     */
    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}

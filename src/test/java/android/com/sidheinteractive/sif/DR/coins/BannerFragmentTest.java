/*
 * Checks the banner step at step 12. Tapping the image, or its GIF variant, opens the banner's URL
 * and sends a click event once. Returning to the app after a tap moves to step 13. Returning
 * without a tap keeps the banner, and the negative button moves on instead.
 */
package android.com.sidheinteractive.sif.DR.coins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.com.sidheinteractive.sif.DR.AppTestCase;
import android.com.sidheinteractive.sif.DR.R;
import android.com.sidheinteractive.sif.DR.utils.AppPrefs;
import android.content.Intent;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class BannerFragmentTest extends AppTestCase {

    @Test
    public void tappingTheImageOpensTheUrlAndReturningMovesOn() throws Exception {
        launch(12);
        ImageView image = (ImageView) activity.findViewById(R.id.icon_container);
        // The image arrives asynchronously, so the test waits until the view has a drawable before
        // tapping.
        waitFor(() -> image.getDrawable() != null);
        assertTrue(image.isShown());

        click(R.id.icon_container);
        Intent opened = nextStarted();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        // The opened URI is the configured redirect URL with its percent-encoded target unchanged.
        assertEquals(base() + "/redirect?to=market%3A%2F%2Fdetails%3Fid%3Dcom.example.banner", opened.getDataString());
        assertNotNull(sent("CLICK_IMAGE_BANNER_STEP"));

        // Coming back after a tap is what moves the flow on, to FullscreenFragment and step 13.
        leaveAndReturn();
        waitFor(() -> step() instanceof FullscreenFragment);
        assertEquals(13, AppPrefs.getNumberStep());
    }

    @Test
    public void gifBannerOpensTheUrlOnEveryTapButSendsTheClickOnce() throws Exception {
        loadConfig();
        // A GIF icon is shown in gifImageView instead of icon_container.
        sql("UPDATE screens SET icon = ? WHERE id = 13", base() + "/banner.gif");
        launch(12);
        ImageView gif = (ImageView) activity.findViewById(R.id.gifImageView);
        waitFor(() -> gif.getDrawable() != null);
        assertTrue(gif.isShown());

        click(R.id.gifImageView);
        nextStarted();
        // The log is cleared between taps, so the null below shows that the second tap sent no
        // click event, although it still opened the URL.
        ShadowLog.clear();
        click(R.id.gifImageView);
        assertNotNull(nextStarted());
        assertNull(sent("CLICK_IMAGE_BANNER_STEP"));
    }

    @Test
    public void returningWithoutATapStaysAndTheNegativeButtonMovesOn() throws Exception {
        launch(12);
        // Without an earlier tap, returning to the app leaves BannerFragment in place.
        leaveAndReturn();
        assertTrue(step() instanceof BannerFragment);

        click(R.id.button_2);
        assertNotNull(sent("CLICK_NEGATIVE_BUTTON_BANNER_STEP"));
        waitFor(() -> step() instanceof FullscreenFragment);
        assertEquals(13, AppPrefs.getNumberStep());
    }
}

/*
 * Tests the fullscreen ad step opened by launch(13). The step shows a GIF, or a still image when
 * its screen row has an icon. Tapping either opens the same redirect URL, and only after such a
 * tap does returning move on to FinalDownloadFragment as step 14. A close icon appears after six
 * seconds and also moves on.
 */
package android.com.sidheinteractive.sif.DR.coins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.com.sidheinteractive.sif.DR.AppTestCase;
import android.com.sidheinteractive.sif.DR.R;
import android.com.sidheinteractive.sif.DR.utils.AppPrefs;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;

public class FullscreenFragmentTest extends AppTestCase {

    /**
     * This is a path on the test server's base URL, with the market link URL-encoded in the to
     * parameter. The tests compare opened links against base() followed by this path.
     */
    private static final String URL = "/redirect?to=market%3A%2F%2Fdetails%3Fid%3Dcom.example.fullscreen";

    @Test
    public void tappingTheGifOpensTheUrlAndReturningMovesOn() throws Exception {
        launch(13);
        ImageView gif = (ImageView) activity.findViewById(R.id.gifImageView);
        waitFor(() -> gif.getDrawable() != null);
        assertTrue(gif.isShown());

        click(R.id.gifImageView);
        Intent opened = nextStarted();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(base() + URL, opened.getDataString());

        leaveAndReturn();
        waitFor(() -> step() instanceof FinalDownloadFragment);
        assertEquals(14, AppPrefs.getNumberStep());
    }

    /**
     * Setting icon on screens row 14 swaps the GIF for a still image. Returning without a tap
     * keeps the fullscreen step; the tap afterwards opens the URL and sends its click event.
     */
    @Test
    public void imageIconOpensTheUrlAndReturningWithoutATapStays() throws Exception {
        loadConfig();
        sql("UPDATE screens SET icon = ? WHERE id = 14", base() + "/banner.png");
        launch(13);
        ImageView image = (ImageView) activity.findViewById(R.id.icon);
        waitFor(() -> image.getDrawable() != null);
        assertTrue(image.isShown());
        assertFalse(activity.findViewById(R.id.gifImageView).isShown());

        leaveAndReturn();
        assertTrue(step() instanceof FullscreenFragment);
        click(R.id.icon);
        assertEquals(base() + URL, nextStarted().getDataString());
        assertNotNull(sent("CLICK_IMAGE_FULLSCREEN_STEP"));
    }

    /**
     * The close icon is INVISIBLE at 5900 ms and VISIBLE at 6000 ms, so it appears once six
     * seconds have passed.
     */
    @Test
    public void closeIconShowsAfterSixSecondsAndMovesOn() throws Exception {
        launch(13);
        View close = activity.findViewById(R.id.close_icon);
        advance(5900);
        assertEquals(View.INVISIBLE, close.getVisibility());
        advance(100);
        assertEquals(View.VISIBLE, close.getVisibility());

        click(R.id.close_icon);
        assertNotNull(sent("CLICK_BUTTON_CLOSE_FULLSCREEN"));
        waitFor(() -> step() instanceof FinalDownloadFragment);
        assertEquals(14, AppPrefs.getNumberStep());
    }
}

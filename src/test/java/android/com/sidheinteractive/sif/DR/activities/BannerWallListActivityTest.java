/*
 * Checks the banner wall activity against the default config. It checks how many of its fourteen
 * banner slots are visible, that a display event is sent, and how long the close icon takes to
 * appear. It also checks that the banner count grows with the screen-size qualifier.
 * shownBanners() does the counting for both tests.
 */
package android.com.sidheinteractive.sif.DR.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.com.sidheinteractive.sif.DR.AppTestCase;
import android.com.sidheinteractive.sif.DR.R;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class BannerWallListActivityTest extends AppTestCase {

    @Test
    public void bannersShowAndTheCloseIconAppearsAfterSixSecondsAndFinishes() throws Exception {
        loadConfig();
        Activity wall = Robolectric.buildActivity(BannerWallListActivity.class).setup().get();
        // Under the default qualifiers, 10 of the 14 slots are visible.
        assertEquals(10, shownBanners(wall));
        assertNotNull(sent("DISPLAY_SCREEN_BANNER_WALL"));

        View close = wall.findViewById(R.id.close_icon);
        // The icon is still invisible at 5900 ms and visible after 100 ms more, which pins its
        // delay at exactly 6000 ms.
        advance(5900);
        assertEquals(View.INVISIBLE, close.getVisibility());
        advance(100);
        assertEquals(View.VISIBLE, close.getVisibility());
        close.performClick();
        assertTrue(wall.isFinishing());
    }

    @Test
    public void theNumberOfBannersFollowsTheScreenSize() throws Exception {
        loadConfig();
        // Small screens show 8 banners, large 11 and xlarge 14, compared with 10 for the default
        // size.
        assertEquals(8, bannersOn("small"));
        assertEquals(11, bannersOn("large"));
        assertEquals(14, bannersOn("xlarge"));
    }

    private static int bannersOn(String size) {
        // The qualifiers apply only to activities built after this call, so the activity is built
        // inside this method.
        RuntimeEnvironment.setQualifiers(size);
        return shownBanners(Robolectric.buildActivity(BannerWallListActivity.class).setup().get());
    }

    /**
     * Looks up the ids banner1 to banner14 by name. If the layout lacks one, getIdentifier returns
     * 0, findViewById returns null, and the count throws instead of skipping it.
     */
    private static int shownBanners(Activity wall) {
        int shown = 0;
        for (int i = 1; i <= 14; i++) {
            int id = wall.getResources().getIdentifier("banner" + i, "id", wall.getPackageName());
            if (wall.findViewById(id).getVisibility() == View.VISIBLE) {
                shown++;
            }
        }
        return shown;
    }
}

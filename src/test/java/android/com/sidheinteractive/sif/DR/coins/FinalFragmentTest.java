/*
 * Tests the last step, opened by launch(15) and set up by the screens row with id 16. The step
 * lists feed offers under a title, or falls back to banners. Its button_1 tracks a one-time
 * conversion, starts the APK install and finishes the activity. The conversion flag is the iconv
 * key in the PREFERENCE shared preferences, so a test can set it before launch.
 */
package android.com.sidheinteractive.sif.DR.coins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.com.sidheinteractive.sif.DR.AppTestCase;
import android.com.sidheinteractive.sif.DR.R;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.somepackage.llibs.analytics.AnalyticsEvent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class FinalFragmentTest extends AppTestCase {

    /**
     * Pressing button_1 hides it, shows the progress layout, sends CONVERSION and clears iconv.
     * The activity then finishes, and the started intent has the package-archive type and a path
     * ending in /app.apk.
     */
    @Test
    public void offersAreListedAndNextTracksTheConversionInstallsAndFinishes() throws Exception {
        launch(15);
        LinearLayout list = (LinearLayout) activity.findViewById(R.id.container_appwall);
        waitFor(() -> list.getChildCount() == 3);
        assertTrue(activity.findViewById(R.id.appwall_layout).isShown());
        assertEquals("You may also like", text(R.id.title_appwall));
        assertEquals("Photo Editor", ((TextView) list.getChildAt(0).findViewById(R.id.textview_title)).getText().toString());
        assertNotNull(sent("FINAL_APPWALL"));

        click(R.id.button_1);
        assertEquals(View.GONE, activity.findViewById(R.id.button_1).getVisibility());
        assertTrue(activity.findViewById(R.id.progress_layout).isShown());
        assertNotNull(sent(AnalyticsEvent.CONVERSION));
        // Passing true as the default means the assertion also fails if the key was never written.
        assertFalse(activity.getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE).getBoolean("iconv", true));
        waitFor(() -> activity.isFinishing());
        Intent install = nextStarted();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getData().getPath().endsWith("/app.apk"));
    }

    /**
     * With iconv already false before launch, the press still starts the install but sends no
     * CONVERSION event.
     */
    @Test
    public void conversionIsTrackedOnlyOnce() throws Exception {
        loadConfig();
        RuntimeEnvironment.getApplication().getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE)
                .edit().putBoolean("iconv", false).commit();
        launch(15);

        click(R.id.button_1);
        assertNull(sent(AnalyticsEvent.CONVERSION));
        waitFor(() -> activity.isFinishing());
        assertNotNull(nextStarted());
    }

    /**
     * A NULL feed URL means nothing is loaded, so five banners are checked at once with no wait,
     * and button_1 stays shown.
     */
    @Test
    public void withoutAFeedUrlFiveBannersShow() throws Exception {
        loadConfig();
        sql("UPDATE screens SET appwall_url = NULL WHERE id = 16");
        launch(15);

        assertTrue(activity.findViewById(R.id.banner_wall_layout).isShown());
        assertTrue(activity.findViewById(R.id.banner5).isShown());
        assertEquals(View.GONE, activity.findViewById(R.id.appwall_layout).getVisibility());
        assertTrue(activity.findViewById(R.id.button_1).isShown());
    }

    /**
     * An empty feed falls back to as many banners as count_banner sets, here 3: banner3 shows and
     * banner4 is gone. The fallback also sends FINAL_ADS_INSTEAD_APPWALL and leaves button_1
     * enabled.
     */
    @Test
    public void anEmptyFeedShowsTheScreensBannersInstead() throws Exception {
        loadConfig();
        sql("UPDATE screens SET appwall_url = ?, count_banner = 3 WHERE id = 16", base() + "/empty.json");
        launch(15);

        waitFor(() -> activity.findViewById(R.id.banner_wall_layout).isShown());
        assertTrue(activity.findViewById(R.id.banner3).isShown());
        assertEquals(View.GONE, activity.findViewById(R.id.banner4).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.appwall_layout).getVisibility());
        assertNotNull(sent("FINAL_ADS_INSTEAD_APPWALL"));
        assertTrue(activity.findViewById(R.id.button_1).isEnabled());
    }
}

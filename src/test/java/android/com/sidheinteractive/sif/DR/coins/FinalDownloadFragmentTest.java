/*
 * Tests the final download step opened by launch(14), with its settings in the screens row with id
 * 15. The step lists feed offers with an installed count toward a target, or shows banners when
 * the feed fails. Its button_1 starts an APK install intent in either case. Installs are counted
 * when the user returns to the screen.
 */
package android.com.sidheinteractive.sif.DR.coins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.com.sidheinteractive.sif.DR.AppTestCase;
import android.com.sidheinteractive.sif.DR.R;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import org.junit.Test;

public class FinalDownloadFragmentTest extends AppTestCase {

    /**
     * The target is 2 while three offers are listed. Opening offer2 without installing leaves the
     * count at 0. Installing and then returning raises it to 1, and a further return does not
     * count the same package again.
     */
    @Test
    public void offersCountTheInstalledDownloadAndNextInstallsTheApp() throws Exception {
        launch(14);
        LinearLayout list = (LinearLayout) activity.findViewById(R.id.container_appwall);
        waitFor(() -> list.getChildCount() == 3);
        assertTrue(activity.findViewById(R.id.count_appwall_container).isShown());
        assertEquals("2", text(R.id.max_install_appwall));
        assertEquals("0", text(R.id.current_install_appwall));
        assertNotNull(sent("FINAL_DOWNLOAD_APPWALL"));

        list.getChildAt(1).performClick();
        // Started intents are polled until offer2's market link turns up, rather than assuming it
        // is the first one.
        waitFor(() -> {
            Intent opened = nextStarted();
            return opened != null && "market://details?id=com.example.offer2".equals(opened.getDataString());
        });
        assertNotNull(sent("CLICK_OFFER_DOWNLOAD_FINAL_STEEP"));
        leaveAndReturn();
        assertEquals("0", text(R.id.current_install_appwall));
        install("com.example.offer2");
        leaveAndReturn();
        assertEquals("1", text(R.id.current_install_appwall));
        leaveAndReturn();
        assertEquals("1", text(R.id.current_install_appwall));

        click(R.id.button_1);
        assertEquals("application/vnd.android.package-archive", nextStarted().getType());
    }

    /**
     * count_download_offer is 5 but only three offers exist, so the shown target is min(5, 3) = 3.
     */
    @Test
    public void theTargetDropsToTheNumberOfOffers() throws Exception {
        loadConfig();
        sql("UPDATE screens SET count_download_offer = 5 WHERE id = 15");
        launch(14);
        waitFor(() -> activity.findViewById(R.id.appwall_layout).isShown());
        assertEquals("3", text(R.id.max_install_appwall));
    }

    /**
     * A feed URL that cannot be loaded swaps the offer list for banners: banner3 shows and banner4
     * is gone. The step also sends FINAL_DOWNLOAD_ADS_INSTEAD_APPWALL, and button_1 can still
     * start the install.
     */
    @Test
    public void aFailedFeedShowsBannersAndNextStillInstalls() throws Exception {
        loadConfig();
        sql("UPDATE screens SET appwall_url = ? WHERE id = 15", base() + "/missing.json");
        launch(14);

        waitFor(() -> activity.findViewById(R.id.banner_wall_layout).isShown());
        assertTrue(activity.findViewById(R.id.banner3).isShown());
        assertEquals(View.GONE, activity.findViewById(R.id.banner4).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.appwall_layout).getVisibility());
        assertNotNull(sent("FINAL_DOWNLOAD_ADS_INSTEAD_APPWALL"));

        assertTrue(activity.findViewById(R.id.button_1).isShown());
        click(R.id.button_1);
        assertEquals("application/vnd.android.package-archive", nextStarted().getType());
    }
}

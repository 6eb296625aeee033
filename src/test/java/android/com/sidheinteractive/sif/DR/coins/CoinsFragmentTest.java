/*
 * Drives the coins step opened by launch(7) and checks the progress text against a 100-coin
 * target. Each test clicks the four credit buttons, answers the offer dialogs and the offer list,
 * simulates installs and returns to the screen. Time is moved with advance so a button can be
 * pressed again once its wait is over. Filling the bar hands over to BannerWallFragment, and the
 * stored step becomes 8. Rows are edited with sql after loadConfig and before launch, so the
 * screen reads the edited values.
 */
package android.com.sidheinteractive.sif.DR.coins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.com.sidheinteractive.sif.DR.AppTestCase;
import android.com.sidheinteractive.sif.DR.R;
import android.com.sidheinteractive.sif.DR.activities.BannerWallListActivity;
import android.com.sidheinteractive.sif.DR.utils.AppPrefs;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.somepackage.llibs.core.ads.AdsManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class CoinsFragmentTest extends AppTestCase {

    /**
     * Walks the bar from 0 to full. button_1 credits 10 only for an offer that gets installed.
     * button_2 adds 20 twice (10→30→50), and button_4 adds 30 (50→80). A third button_2 press
     * reaches 100, which replaces the step.
     */
    @Test
    public void eachButtonCreditsCoinsUntilTheFullBarMovesOn() throws Exception {
        launch(7);
        // The offer buttons start disabled, so clicks made before they are enabled would do
        // nothing.
        waitFor(() -> activity.findViewById(R.id.button_1).isEnabled());
        assertEquals("+10", text(R.id.button_1));
        assertEquals(coinsText(0), text(R.id.text_progress));

        click(R.id.button_1);
        AlertDialog offer = dialog();
        assertEquals("Install this app to get 10 coins", ((TextView) offer.findViewById(android.R.id.message)).getText().toString());
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("market://details?id=com.example.offer1", opened().getDataString());
        // Only an installed package earns coins. offer2 below is opened but never installed, so
        // the text stays at 10 after that return.
        install("com.example.offer1");
        // The credit is checked after coming back to the screen, not when the market link opens.
        leaveAndReturn();
        assertEquals(coinsText(10), text(R.id.text_progress));
        // The easy-button test shows a pressed button disabled and back after 6000 ms, and that
        // same wait comes before every repeat press here.
        advance(6000);
        click(R.id.button_1);
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("market://details?id=com.example.offer2", opened().getDataString());
        leaveAndReturn();
        assertEquals(coinsText(10), text(R.id.text_progress));

        click(R.id.button_2);
        assertEquals(coinsText(30), text(R.id.text_progress));
        advance(6000);
        click(R.id.button_2);
        assertEquals(coinsText(50), text(R.id.text_progress));

        // After crediting 30, button_4 is hidden, the loading bar is gone and the offer-wall click
        // event has been sent.
        click(R.id.button_4);
        assertEquals(coinsText(80), text(R.id.text_progress));
        assertEquals(View.GONE, activity.findViewById(R.id.button_4).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.loading_bar).getVisibility());
        assertNotNull(sent("CLICK_COINS_BUTTON_OFFER_WALL"));

        // 80 + 20 = 100 fills the bar, so this press moves on to the next step instead of only
        // updating the text.
        advance(6000);
        click(R.id.button_2);
        waitFor(() -> step() instanceof BannerWallFragment);
        assertEquals(8, AppPrefs.getNumberStep());
    }

    /**
     * A pressed button_1 shows the countdown value 5 and is disabled. Declining the offer closes
     * the dialog, starts nothing and credits nothing. After 6000 ms the button reads +10 and is
     * enabled again.
     */
    @Test
    public void easyButtonCountsDownAndLaterDeclinesTheOffer() throws Exception {
        launch(7);
        waitFor(() -> activity.findViewById(R.id.button_1).isEnabled());

        click(R.id.button_1);
        assertEquals("5", text(R.id.button_1));
        assertFalse(activity.findViewById(R.id.button_1).isEnabled());
        dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // advance(0) runs queued looper work, so the dismissal has taken effect before it is
        // checked.
        advance(0);
        assertFalse(dialog().isShowing());
        leaveAndReturn();
        assertNull(nextStarted());
        assertEquals(coinsText(0), text(R.id.text_progress));

        advance(6000);
        assertEquals("+10", text(R.id.button_1));
        assertTrue(activity.findViewById(R.id.button_1).isEnabled());
    }

    /**
     * button_3 opens a dialog listing three feed offers. The third row, Weather, carries the
     * icon_download_15 badge. Tapping it closes the list and opens offer3's market link, and after
     * install and return it credits 15 coins.
     */
    @Test
    public void highButtonListsTheOffersWithTheirBadgeAndOpensTheTappedOne() throws Exception {
        launch(7);
        waitFor(() -> activity.findViewById(R.id.button_3).isEnabled());

        click(R.id.button_3);
        Dialog wall = ShadowDialog.getLatestDialog();
        assertEquals("Apps for coins", ((TextView) wall.findViewById(R.id.title)).getText().toString());
        ListView list = (ListView) wall.findViewById(R.id.list_appwall);
        assertEquals(3, list.getAdapter().getCount());
        View row = list.getAdapter().getView(2, null, list);
        assertEquals("Weather", ((TextView) row.findViewById(R.id.textview_title)).getText().toString());
        ImageView badge = (ImageView) row.findViewById(R.id.icon_download);
        assertEquals(R.drawable.icon_download_15, shadowOf(badge.getDrawable()).getCreatedFromResId());

        list.performItemClick(row, 2, 2);
        assertFalse(wall.isShowing());
        assertEquals("market://details?id=com.example.offer3", opened().getDataString());
        install("com.example.offer3");
        leaveAndReturn();
        assertEquals(coinsText(15), text(R.id.text_progress));
    }

    /**
     * With ad fill off, button_2 starts nothing and button_4 only hides the loading bar, crediting
     * nothing. Once the app-wall flag is set, button_2 credits 20 and starts
     * BannerWallListActivity.
     */
    @Test
    public void unfilledAdsCreditOnlyWhenTheBannerWallOpens() throws Exception {
        AdsManager.setFill(false);
        launch(7);

        click(R.id.button_2);
        assertNull(nextStarted());
        click(R.id.button_4);
        assertEquals(View.GONE, activity.findViewById(R.id.loading_bar).getVisibility());
        assertEquals(coinsText(0), text(R.id.text_progress));

        AppPrefs.setVisibleAppwall(true);
        // This wait also clears the earlier button_2 press, which would otherwise keep the button
        // from acting again.
        advance(6000);
        click(R.id.button_2);
        assertEquals(coinsText(20), text(R.id.text_progress));
        Intent wall = nextStarted();
        assertEquals(BannerWallListActivity.class.getName(), wall.getComponent().getClassName());

        Robolectric.buildActivity(BannerWallListActivity.class, wall).setup();
        leaveAndReturn();
        click(R.id.button_4);
        // After the banner wall activity ran, the offer-wall event carries step=8, although the
        // screen was launched with 7.
        assertTrue(sent("CLICK_COINS_BUTTON_OFFER_WALL").contains("step=8"));
    }

    /**
     * The screens row edited here has id 8, one above the launch argument, a pairing every sql
     * edit in these tests follows. Waiting for offers to become non-null makes sure the empty feed
     * was read, so the disabled buttons come from emptiness rather than from a load still running.
     */
    @Test
    public void anEmptyFeedLeavesTheOfferButtonsDisabled() throws Exception {
        loadConfig();
        sql("UPDATE screens SET appwall_url = ? WHERE id = 8", base() + "/empty.json");
        launch(7);
        CoinsFragment coins = (CoinsFragment) step();
        waitFor(() -> coins.offers != null);

        assertFalse(activity.findViewById(R.id.button_1).isEnabled());
        assertFalse(activity.findViewById(R.id.button_3).isEnabled());
    }


    /**
     * Appends the count and a fixed target of 100 to the message_coins string; coinsText(30) is
     * that string followed by 30 / 100.
     */
    private String coinsText(int coins) {
        return activity.getString(R.string.message_coins) + coins + " / 100";
    }
}

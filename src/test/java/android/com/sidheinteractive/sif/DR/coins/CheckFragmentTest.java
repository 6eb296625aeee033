/*
 * Checks the device-check step at step 1. A scan with a timed progress display runs first, then
 * the faults fetched from the screen's request URL are listed. Fix all shows one offer dialog per
 * fault still to fix, and the step moves on once they are all answered. Installed offer packages
 * lose their button and dialog; fetched faults replace stored ones; skip, a failed fetch and
 * text-only faults each take their own path.
 */
package android.com.sidheinteractive.sif.DR.coins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.com.sidheinteractive.sif.DR.AppTestCase;
import android.com.sidheinteractive.sif.DR.R;
import android.com.sidheinteractive.sif.DR.utils.AppPrefs;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

public class CheckFragmentTest extends AppTestCase {

    @Test
    public void timerThenFetchedFaultsThenFixAllOpensTheOffersAndMovesOn() throws Exception {
        launch(1);
        // The description contains the device model in upper case.
        assertTrue(text(R.id.description).contains(Build.MODEL.toUpperCase()));
        assertEquals(View.VISIBLE, visibility(R.id.container_timer));
        assertEquals("Scanning your device...", text(R.id.TitleProgressBr));
        assertEquals("Checking memory...", text(R.id.DescriptionProgressBr));
        // After 2000 ms the progress shows the second message and "50%".
        advance(2000);
        assertEquals("Checking battery...", text(R.id.DescriptionProgressBr));
        assertEquals("50%", text(R.id.text_progress));

        // A further 5000 ms, 7000 ms in all, ends the scan; the timer container is then hidden and
        // the fetched faults are shown.
        advance(5000);
        waitFor(() -> visibility(R.id.container_timer) == View.GONE);
        assertEquals("Battery", text(R.id.fail_text_1));
        assertEquals("Security", text(R.id.fail_text_3));
        assertEquals("Fix", text(R.id.fail_button_1));
        assertEquals("Fix all", text(R.id.button_1));

        // Fix all sends its event and shows three offer dialogs. The Battery dialog is shown last,
        // at index 2, so it is the one on top.
        click(R.id.button_1);
        assertNotNull(sent("CLICK_BUTTON_FIX_ALL_CHECK_STEP"));
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        assertEquals(3, dialogs.size());
        AlertDialog battery = (AlertDialog) dialogs.get(2);
        assertEquals("Install Battery Saver to fix this problem.",
                ((TextView) battery.findViewById(android.R.id.message)).getText().toString());
        // Accepting opens that offer's store link and saves its package while the check step
        // stays.
        battery.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> nextStartedIs("market://details?id=com.example.fix1"));
        assertEquals("com.example.fix1", AppPrefs.getPackagerOffer());
        assertTrue(step() instanceof CheckFragment);

        ((AlertDialog) dialogs.get(1)).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ((AlertDialog) dialogs.get(0)).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Only after the two remaining dialogs are declined does the flow move to FortuneFragment
        // and step 2.
        waitFor(() -> step() instanceof FortuneFragment);
        assertEquals(2, AppPrefs.getNumberStep());
    }

    @Test
    public void theAnswerReplacesEarlierFaultsAndInstalledAppsGetNoOfferButtonNorDialog() throws Exception {
        // The package is installed before the config is loaded, so it is already present when the
        // faults are shown.
        install("com.example.fix2");
        loadConfig();
        // An earlier fault row for screen 2 is stored. The hidden fourth container shows that the
        // fetched faults replaced it.
        sql("INSERT INTO faults (id_screen, title, offer_package) VALUES (2, 'Old', 'com.example.old')");
        launch(1);
        advance(7000);
        waitFor(() -> visibility(R.id.container_timer) == View.GONE);
        assertEquals("Battery", text(R.id.fail_text_1));
        assertEquals(View.GONE, visibility(R.id.fault_container_4));
        // The fault whose offer is already installed gets no Fix button.
        assertEquals(View.VISIBLE, visibility(R.id.fail_button_1));
        assertEquals(View.GONE, visibility(R.id.fail_button_2));
        waitFor(() -> ((ImageView) activity.findViewById(R.id.fail_icon_2)).getDrawable() != null);

        // A single Fix button opens its store link at once, with no dialog.
        click(R.id.fail_button_3);
        waitFor(() -> nextStartedIs("market://details?id=com.example.fix3"));
        assertEquals("com.example.fix3", AppPrefs.getPackagerOffer());

        // Fix all now shows two dialogs, App Guard first and Battery Saver second, with none for
        // the installed package.
        click(R.id.button_1);
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        assertEquals(2, dialogs.size());
        assertEquals("Install App Guard to fix this problem.",
                ((TextView) dialogs.get(0).findViewById(android.R.id.message)).getText().toString());
        assertEquals("Install Battery Saver to fix this problem.",
                ((TextView) dialogs.get(1).findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void skipShowsTheButtonsDialogsThenMovesOn() throws Exception {
        loadConfig();
        // Adds dialog 5 and an OK positive button 29 for it, so skip has a dialog to show.
        sql("INSERT INTO dialogs (id, id_screen, button, title, description) VALUES (5, 0, 4, 5, 6)");
        sql("INSERT INTO buttons (id, id_screen, id_dialog, text, type_button) VALUES (29, 0, 5, 'OK', 'POSITIVE')");
        launch(1);
        advance(7000);
        waitFor(() -> visibility(R.id.button_2) == View.VISIBLE);

        // Skip sends its event and is disabled so it cannot be tapped twice. It shows the "Thank
        // you" dialog and stays on the check step until that dialog's positive button is pressed.
        click(R.id.button_2);
        assertNotNull(sent("CLICK_BUTTON_SKIP_CHECK_STEP"));
        assertFalse(activity.findViewById(R.id.button_2).isEnabled());
        AlertDialog thanks = dialog();
        assertEquals("Thank you", shadowOf(thanks).getTitle().toString());
        assertTrue(step() instanceof CheckFragment);
        thanks.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> step() instanceof FortuneFragment);
        assertEquals(2, AppPrefs.getNumberStep());
    }

    @Test
    public void aFailedAnswerMovesOn() throws Exception {
        loadConfig();
        // When the request URL gives no answer, the step moves to step 2 without any timer
        // advance.
        sql("UPDATE screens SET url_request = ? WHERE id = 2", base() + "/missing.json");
        launch(1);
        waitFor(() -> step() instanceof FortuneFragment);
        assertEquals(2, AppPrefs.getNumberStep());
    }

    @Test
    public void textFaultsShowEveryFaultAndDescriptionsWithoutTheirStyle() throws Exception {
        loadConfig();
        // FAULT_TEXT with no description style shows every fault with its description and no Fix
        // buttons.
        sql("UPDATE screens SET type_fault = 'FAULT_TEXT', style_description_offer = NULL WHERE id = 2");
        launch(1);
        advance(7000);
        waitFor(() -> visibility(R.id.container_timer) == View.GONE);
        assertEquals("Security", text(R.id.fail_text_3));
        assertEquals(View.VISIBLE, visibility(R.id.fail_description_3));
        assertEquals(View.GONE, visibility(R.id.fail_button_3));
    }

    private int visibility(int id) {
        return activity.findViewById(id).getVisibility();
    }


    /**
     * Returns false rather than throwing while no activity has been started, so it can serve as a
     * waitFor condition.
     */
    private static boolean nextStartedIs(String uri) {
        Intent intent = nextStarted();
        return intent != null && uri.equals(intent.getDataString());
    }
}

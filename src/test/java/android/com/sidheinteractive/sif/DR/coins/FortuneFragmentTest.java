/*
 * Tests the lucky-wheel step opened by launch(2). Each press of button_1 turns the wheel image and
 * then opens a result dialog. The second spin wins a gift: its button opens a redirect URL and its
 * share button opens a chooser. Skipping, or returning after the gift, moves to TimerStepFragment
 * as step 3. The spin counter is a static field on FortuneFragment, so it outlives activities and
 * tests, and it is reset before each test.
 */
package android.com.sidheinteractive.sif.DR.coins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.com.sidheinteractive.sif.DR.AppTestCase;
import android.com.sidheinteractive.sif.DR.R;
import android.com.sidheinteractive.sif.DR.utils.AppPrefs;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;

public class FortuneFragmentTest extends AppTestCase {

    /**
     * Without this reset, spins from an earlier test would carry over and change which spin wins.
     */
    @Before
    public void resetSpins() {
        FortuneFragment.spinCount = 0;
    }

    @Test
    public void twoSpinsThenTheGiftOpensItsUrlAndReturningMovesOn() throws Exception {
        openWheel();
        assertEquals(View.VISIBLE, visibility(R.id.button_4));
        assertEquals(View.GONE, visibility(R.id.button_2));

        spin();
        // More than 720 degrees means the wheel turned at least twice.
        assertTrue(activity.findViewById(R.id.image_fortune).getRotation() > 720);
        AlertDialog first = dialog();
        assertEquals("Almost!", shadowOf(first).getTitle().toString());
        assertEquals("So close. You have one more spin.", message(first));
        assertEquals("Spin again", first.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        ok(first);
        assertNotNull(sent("CLICK_IMAGE_FORTUNE_ONE"));
        assertEquals(View.VISIBLE, visibility(R.id.button_1));

        spin();
        // From rest at 22 degrees each spin turns twice plus 45 per segment; the second stops on segment 0.
        assertEquals(22 + 1440 + 45 * 11, activity.findViewById(R.id.image_fortune).getRotation(), 0.1);
        AlertDialog second = dialog();
        assertEquals("Congratulations!", shadowOf(second).getTitle().toString());
        assertEquals("You won a gift. Tap Get gift to claim it.", message(second));
        ok(second);
        assertNotNull(sent("CLICK_IMAGE_FORTUNE_TWO"));
        assertEquals(View.GONE, visibility(R.id.image_fortune));
        assertEquals(View.GONE, visibility(R.id.button_1));
        assertEquals(View.VISIBLE, visibility(R.id.button_2));
        assertEquals(View.VISIBLE, visibility(R.id.button_3));

        click(R.id.button_2);
        Intent gift = nextStarted();
        assertEquals(Intent.ACTION_VIEW, gift.getAction());
        // The gift link goes through the test server's redirect endpoint, with the market link
        // URL-encoded in the to parameter.
        assertEquals(base() + "/redirect?to=market%3A%2F%2Fdetails%3Fid%3Dcom.example.gift", gift.getDataString());
        // Opening the gift does not change the step; that only happens after the user comes back.
        assertTrue(step() instanceof FortuneFragment);
        leaveAndReturn();
        waitFor(() -> step() instanceof TimerStepFragment);
        assertEquals(3, AppPrefs.getNumberStep());
    }

    @Test
    public void shareSendsTheShareText() throws Exception {
        // Starting the counter at 1 makes the very next spin the winning one, so the share button
        // appears after a single spin.
        FortuneFragment.spinCount = 1;
        openWheel();
        spin();
        ok(dialog());

        click(R.id.button_3);
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("I won a gift on the lucky wheel!", share.getStringExtra(Intent.EXTRA_TEXT));
        assertNotNull(sent("CLICK_BUTTON_SHARE_FORTUNE"));
        assertTrue(step() instanceof FortuneFragment);
    }

    /**
     * The two inserted rows are a dialog and its single POSITIVE button, which skip shows. The
     * step stays on the wheel until that button is pressed.
     */
    @Test
    public void skipShowsTheButtonsDialogsThenMovesOn() throws Exception {
        loadConfig();
        sql("INSERT INTO dialogs (id, id_screen, button, title, description) VALUES (5, 0, 8, 5, 6)");
        sql("INSERT INTO buttons (id, id_screen, id_dialog, text, type_button) VALUES (29, 0, 5, 'OK', 'POSITIVE')");
        openWheel();

        click(R.id.button_4);
        assertNotNull(sent("CLICK_BUTTON_CKIP_FORTUNE"));
        assertFalse(activity.findViewById(R.id.button_4).isEnabled());
        AlertDialog thanks = dialog();
        assertEquals("Thank you", shadowOf(thanks).getTitle().toString());
        assertTrue(step() instanceof FortuneFragment);
        ok(thanks);
        waitFor(() -> step() instanceof TimerStepFragment);
        assertEquals(3, AppPrefs.getNumberStep());
    }

    /**
     * Recreating the activity while a result is open leaves no result fragment, tagged with the
     * empty string, behind. Once the dialogs row with button 5 is deleted, a spin still counts but
     * shows no result.
     */
    @Test
    public void aRotatedWheelDropsTheOpenResultAndASpinWithoutAResultRowShowsNone() throws Exception {
        openWheel();
        spin();
        controller.recreate();
        activity = controller.get();
        advance(0);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(""));
        assertTrue(step() instanceof FortuneFragment);

        sql("DELETE FROM dialogs WHERE button = 5");
        openWheel();
        spin();
        // The count is 2, not 1, because the static counter kept the spin made before the
        // recreate.
        assertEquals(2, FortuneFragment.spinCount);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(""));
    }

    /**
     * Checks the Lucky wheel title and waits until the wheel image is visible, so later clicks
     * reach a ready wheel.
     */
    private void openWheel() throws Exception {
        launch(2);
        assertEquals("Lucky wheel", ((TextView) activity.findViewById(R.id.form_title)).getText().toString());
        waitFor(() -> visibility(R.id.image_fortune) == View.VISIBLE);
        assertEquals(View.VISIBLE, visibility(R.id.button_1));
    }

    /**
     * Checks that spin is disabled while the wheel turns, then advances 3100 ms so the result
     * dialog is open when this returns.
     */
    private void spin() {
        click(R.id.button_1);
        assertFalse(activity.findViewById(R.id.button_1).isEnabled());
        advance(3100);
    }

    /**
     * Flushes the looper after the click so the dialog's effects show in the next assertion.
     */
    private static void ok(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        advance(0);
    }

    private int visibility(int id) {
        return activity.findViewById(id).getVisibility();
    }

    private static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }
}

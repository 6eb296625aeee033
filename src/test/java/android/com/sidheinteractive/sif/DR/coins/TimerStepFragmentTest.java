/*
 * Tests the timer step opened by launch(3). A start dialog must be confirmed before the 30-second
 * countdown begins. Two minus buttons cut the time by growing amounts, and ad fill decides whether
 * each cut also opens a banner wall. Reaching zero moves to AnswerFragment as step 4. The
 * remaining time freezes while the screen is paused or away and is stored in AppPrefs on destroy,
 * so a relaunch resumes without the dialog.
 */
package android.com.sidheinteractive.sif.DR.coins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.com.sidheinteractive.sif.DR.AppTestCase;
import android.com.sidheinteractive.sif.DR.R;
import android.com.sidheinteractive.sif.DR.activities.BannerWallListActivity;
import android.com.sidheinteractive.sif.DR.activities.MainActivity;
import android.com.sidheinteractive.sif.DR.utils.AppPrefs;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.somepackage.llibs.core.ads.AdsManager;

import org.junit.Test;
import org.robolectric.Robolectric;

public class TimerStepFragmentTest extends AppTestCase {

    /**
     * Worked cuts: 30000 − 2000 = 28000. A −7 s cut gives 21000 and both labels become -10 sec. A
     * −10 s cut gives 11000 and the right label becomes -15 sec. Five seconds later 6000 remain,
     * and the −15 s cut passes zero and ends the step. Time spent before confirming, even away
     * from the screen, does not count.
     */
    @Test
    public void startDialogStartsTheCountdownAndTheMinusButtonsCutItUntilTheNextStep() throws Exception {
        launch(3);
        AlertDialog start = dialog();
        assertEquals("Ready to start?", shadowOf(start).getTitle().toString());
        assertEquals("The timer starts when you tap OK.", ((TextView) start.findViewById(android.R.id.message)).getText().toString());
        assertEquals(View.GONE, visibility(R.id.container_timer));
        assertEquals("-7 sec", text(R.id.minusSevenLeft));
        advance(5000);
        leaveAndReturn();

        startCountdown();
        assertRemaining(30000);
        advance(2000);
        assertRemaining(28000);
        click(R.id.minusSevenLeft);
        assertRemaining(21000);
        assertEquals("-10 sec", text(R.id.minusSevenLeft));
        assertEquals("-10 sec", text(R.id.minusSevenRight));
        // The pressed button hides itself after use and is visible again five seconds later.
        assertEquals(View.INVISIBLE, visibility(R.id.minusSevenLeft));
        assertNotNull(sent("CLICK_MINUS_1"));

        click(R.id.minusSevenRight);
        assertRemaining(11000);
        assertEquals("-15 sec", text(R.id.minusSevenRight));
        assertNotNull(sent("CLICK_MINUS_2"));

        advance(5000);
        assertEquals(View.VISIBLE, visibility(R.id.minusSevenLeft));
        click(R.id.minusSevenLeft);
        waitFor(() -> step() instanceof AnswerFragment);
        assertEquals(4, AppPrefs.getNumberStep());
        assertNotNull(sent("DISPLAY_SCREEN_TIMER_FINAL"));
    }

    /**
     * Both minus buttons show at first, then they alternate: at 4750 ms only the left shows, at
     * 9750 ms only the right. The step is still on at 29250 ms and has moved on by 30250 ms,
     * matching the 30-second start.
     */
    @Test
    public void theVisibleMinusButtonSwitchesEveryFiveSecondsAndAtZeroTheStepMovesOn() throws Exception {
        launch(3);
        startCountdown();
        advance(3750);
        assertEquals(View.VISIBLE, visibility(R.id.minusSevenLeft));
        assertEquals(View.VISIBLE, visibility(R.id.minusSevenRight));
        advance(1000);
        assertEquals(View.VISIBLE, visibility(R.id.minusSevenLeft));
        assertEquals(View.INVISIBLE, visibility(R.id.minusSevenRight));
        advance(5000);
        assertEquals(View.INVISIBLE, visibility(R.id.minusSevenLeft));
        assertEquals(View.VISIBLE, visibility(R.id.minusSevenRight));

        advance(19500);
        assertTrue(step() instanceof TimerStepFragment);
        advance(1000);
        waitFor(() -> step() instanceof AnswerFragment);
        assertEquals(4, AppPrefs.getNumberStep());
    }

    /**
     * Pausing leaves millisLeft unchanged for 10 s, and the count runs again after resume.
     * Destroying the activity stores the whole seconds shown. A new MainActivity skips the start
     * dialog, keeps the -10 sec label from the earlier cut, and counts down from saved × 1000.
     */
    @Test
    public void theRemainingTimeAndCutSurviveAPauseAndANewStart() throws Exception {
        launch(3);
        startCountdown();
        advance(3000);
        click(R.id.minusSevenLeft);
        long left = timer().millisLeft;
        controller.pause();
        advance(10000);
        assertEquals(left, timer().millisLeft);
        controller.resume();
        advance(1000);
        assertRemaining(left - 1000);

        int shown = timer().secondsLeft;
        controller.pause().stop().destroy();
        long saved = AppPrefs.getTimeLeft();
        // The stored value is in seconds, which is why the later checks multiply it by 1000.
        assertEquals(shown, saved);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        assertFalse(dialog().isShowing());
        assertEquals(View.VISIBLE, visibility(R.id.container_timer));
        assertEquals("-10 sec", text(R.id.minusSevenLeft));
        assertRemaining(saved * 1000);
        advance(1000);
        assertRemaining(saved * 1000 - 1000);
    }

    /**
     * Without fill, each cut still applies (28000 → 21000 → 11000) and starts
     * BannerWallListActivity. The next 5000 ms leave millisLeft unchanged, and the count resumes
     * only after the user returns.
     */
    @Test
    public void withoutFillTheMinusButtonsStillCutTheTimeAndOpenTheBannerWall() throws Exception {
        AdsManager.setFill(false);
        launch(3);
        startCountdown();
        advance(2000);
        click(R.id.minusSevenLeft);
        assertRemaining(21000);
        assertEquals(BannerWallListActivity.class.getName(), nextStarted().getComponent().getClassName());
        click(R.id.minusSevenRight);
        assertRemaining(11000);
        assertEquals(BannerWallListActivity.class.getName(), nextStarted().getComponent().getClassName());
        long left = timer().millisLeft;
        advance(5000);
        assertEquals(left, timer().millisLeft);

        leaveAndReturn();
        advance(1000);
        assertRemaining(left - 1000);
    }

    /**
     * Confirms the start dialog and flushes the looper; the shown timer container marks where the
     * 30000 ms countdown begins.
     */
    private void startCountdown() {
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        advance(0);
        assertEquals(View.VISIBLE, visibility(R.id.container_timer));
    }

    /** The countdown's remaining time, give or take the frames the looper runs meanwhile. */
    private void assertRemaining(long millis) {
        assertEquals(millis, timer().millisLeft, 100);
    }

    /**
     * Casts the current step so its millisLeft and secondsLeft fields can be read; a
     * ClassCastException here means the step has already moved on.
     */
    private TimerStepFragment timer() {
        return (TimerStepFragment) step();
    }

    private int visibility(int id) {
        return activity.findViewById(id).getVisibility();
    }
}

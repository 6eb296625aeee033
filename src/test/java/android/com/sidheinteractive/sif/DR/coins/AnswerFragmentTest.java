/*
 * Checks AnswerFragment's countdown at step 4: the title, the mm:ss text from the timer row,
 * moving to the next step at zero, and what pausing or leaving the activity does to the count.
 */
package android.com.sidheinteractive.sif.DR.coins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.com.sidheinteractive.sif.DR.AppTestCase;
import android.com.sidheinteractive.sif.DR.R;
import android.com.sidheinteractive.sif.DR.utils.AppPrefs;

import org.junit.Test;

public class AnswerFragmentTest extends AppTestCase {

    @Test
    public void countsTheTimerDownAndAtZeroMovesOn() throws Exception {
        launch(4);
        // A zero advance runs only what is already due, which shows the first text: "00:10" for
        // the default timer.
        advance(0);
        assertEquals("Your answer is coming", text(R.id.title));
        assertEquals("00:10", text(R.id.timer));
        advance(1000);
        assertEquals("00:09", text(R.id.timer));
        assertTrue(step() instanceof AnswerFragment);

        // The remaining 9000 ms bring the count to zero, which opens AppWallFragment and saves
        // step 5.
        advance(9000);
        waitFor(() -> step() instanceof AppWallFragment);
        assertEquals(5, AppPrefs.getNumberStep());
    }

    @Test
    public void showsMinutesAndStopsWhilePaused() throws Exception {
        loadConfig();
        // Setting timer row 3 to 90 seconds shows as "01:30", minutes then seconds.
        sql("UPDATE timers SET second = 90 WHERE id = 3");
        launch(4);
        advance(0);
        assertEquals("01:30", text(R.id.timer));

        // While paused, five seconds pass with no tick. On resume the count drops by one at once,
        // to "01:29".
        controller.pause();
        advance(5000);
        assertEquals("01:30", text(R.id.timer));
        controller.resume();
        advance(0);
        assertEquals("01:29", text(R.id.timer));

        // Leaving and returning also drops the count by one straight away ("01:28"), and the next
        // full second gives "01:27".
        leaveAndReturn();
        advance(0);
        assertEquals("01:28", text(R.id.timer));
        advance(1000);
        assertEquals("01:27", text(R.id.timer));
    }
}

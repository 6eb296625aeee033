/*
 * Covers MainActivity as the host of the step sequence. A first launch fetches the config into the
 * screen table and shows the first step. Changing the saved step and calling onWarning brings up
 * the fragment for that step, or finishes the activity once the last step is passed. The other
 * tests cover steps whose screens have no header, background or icon, and a later launch that
 * resumes at a saved step.
 */
package android.com.sidheinteractive.sif.DR.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.com.sidheinteractive.sif.DR.AppTestCase;
import android.com.sidheinteractive.sif.DR.R;
import android.com.sidheinteractive.sif.DR.coins.AgeFragment;
import android.com.sidheinteractive.sif.DR.coins.AnswerFragment;
import android.com.sidheinteractive.sif.DR.db.factory.HelperFactory;
import android.com.sidheinteractive.sif.DR.utils.AppPrefs;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainActivityTest extends AppTestCase {

    @Test
    public void firstLaunchLoadsTheConfigAndWalksTheSteps() throws Exception {
        // The activity is built directly, without loadConfig, so this launch has to fetch the
        // config itself. That fetch yields 16 screens and a maximum step count of 16.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();

        assertEquals(16, HelperFactory.getHelper().getScreenDao().getAllScreens().size());
        assertEquals(16, AppPrefs.getMaxCountStep());
        assertTrue(step() instanceof AgeFragment);
        assertEquals("Welcome to Cleaner", ((TextView) activity.findViewById(R.id.title)).getText().toString());

        // Step 4 is the answer step, so calling onWarning after saving 4 is expected to replace
        // the shown fragment with an AnswerFragment.
        AppPrefs.setNumberStep(4);
        activity.onWarning("");
        waitFor(() -> step() instanceof AnswerFragment);

        // With the saved step equal to the maximum count of 16, no step is left, so onWarning
        // finishes the activity.
        AppPrefs.setNumberStep(16);
        activity.onWarning("");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void stepsWithoutHeaderBackgroundOrIconStillShow() throws Exception {
        loadConfig();
        // Clears the header flag, background and icon on every screen row at once, so each step
        // below must build its view without them.
        sql("UPDATE screens SET display_header = 0, background = NULL, icon = NULL");
        // Each listed step must launch without finishing the activity and must give its fragment a
        // view.
        for (int step : new int[] {0, 3, 5, 6, 12, 13, 15}) {
            launch(step);
            assertFalse("step " + step, activity.isFinishing());
            assertNotNull(step().getView());
        }
    }

    @Test
    public void laterLaunchResumesAtTheSavedStep() throws Exception {
        launch(4);

        assertTrue(step() instanceof AnswerFragment);
        // The saved navigation type for step 4 is "ANSWERSTEP", and resuming there leaves the 16
        // stored screens unchanged.
        assertEquals("ANSWERSTEP", AppPrefs.getNavigationTypeStep());
        assertEquals(16, HelperFactory.getHelper().getScreenDao().getAllScreens().size());
    }
}

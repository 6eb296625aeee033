/*
 * Drives the age step (step 0): choosing a gender, picking a year from YearPickerDialog's paged
 * grid, and pressing Next. A valid entry saves the choices, sends an event with gender and age,
 * and moves to step 1 after a thank-you dialog. Missing input shows a toast and keeps the step.
 * The grid tests pin down how pages and cells map to years.
 */
package android.com.sidheinteractive.sif.DR.coins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.com.sidheinteractive.sif.DR.AppTestCase;
import android.com.sidheinteractive.sif.DR.R;
import android.com.sidheinteractive.sif.DR.utils.AppPrefs;
import android.com.sidheinteractive.sif.DR.utils.YearPickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class AgeFragmentTest extends AppTestCase {

    @Test
    public void genderAndYearAreSavedSentAndTheStepMovesOn() throws Exception {
        launch(0);
        click(R.id.button_male);
        // The chosen gender button gets floor_click as its background, and the other one gets
        // floor_on_click.
        assertEquals(R.drawable.floor_click, shadowOf(activity.findViewById(R.id.button_male).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.floor_on_click, shadowOf(activity.findViewById(R.id.button_female).getBackground()).getCreatedFromResId());

        click(R.id.year_button);
        GridView grid = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.gridView);
        // The grid lays out four columns.
        assertEquals(4, grid.getNumColumns());
        // The first page starts at 1965, so position 25 is 1965 + 25 = 1990, and choosing it
        // writes "1990" on the year button.
        grid.performItemClick(null, 25, 0);
        assertEquals("1990", ((Button) activity.findViewById(R.id.year_button)).getText().toString());

        // Next saves the year and gender and sends ENTERED_DATA_AGE with gender=male and an age of
        // the current year minus 1990.
        click(R.id.button_1);
        assertEquals("1990", AppPrefs.getDateBirth());
        assertEquals("male", AppPrefs.getGender());
        String params = sent("ENTERED_DATA_AGE");
        assertTrue(params.contains("gender=male") && params.contains("age=" + (java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) - 1990)));
        // The step moves on only after the thank-you dialog's positive button; then CheckFragment
        // is shown and the saved step is 1.
        AlertDialog thanks = dialog();
        assertEquals("Your answers help us pick the right offers for you.",
                ((TextView) thanks.findViewById(android.R.id.message)).getText().toString());
        thanks.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> step() instanceof CheckFragment);
        assertEquals(1, AppPrefs.getNumberStep());
    }

    @Test
    public void nextAsksForTheGenderThenForTheYear() throws Exception {
        launch(0);
        // Checks run in order: gender first, then year, each with its own toast.
        click(R.id.button_1);
        assertEquals(activity.getString(R.string.select_gender), ShadowToast.getTextOfLatestToast());

        click(R.id.button_female);
        click(R.id.button_1);
        // A failed check leaves the saved step at 0 and AgeFragment in place.
        assertEquals(activity.getString(R.string.incorrect_date), ShadowToast.getTextOfLatestToast());
        assertEquals(0, AppPrefs.getNumberStep());
        assertTrue(step() instanceof AgeFragment);
    }

    @Test
    public void yearGridPagesByTenAndLeavesYearsAfter2015BlankAndUnselectable() throws Exception {
        launch(0);
        click(R.id.year_button);
        android.app.Dialog picker = ShadowDialog.getLatestDialog();
        GridView grid = (GridView) picker.findViewById(R.id.gridView);
        assertEquals("1965", yearAt(grid, 0));

        // Each tap on button_2 moves forward ten years, 1965 → 1975 → 1985. On that page, position
        // 30 is 1985 + 30 = 2015 and position 31 is a single space.
        picker.findViewById(R.id.button_2).performClick();
        picker.findViewById(R.id.button_2).performClick();
        assertEquals("1985", yearAt(grid, 0));
        assertEquals("2015", yearAt(grid, 30));
        assertEquals(" ", yearAt(grid, 31));
        // Tapping a blank cell keeps the picker open and leaves the selected year at 0.
        grid.performItemClick(null, 31, 0);
        assertTrue(picker.isShowing());
        assertEquals(0, ((YearPickerDialog) picker).getSelectedYear());

        // button_1 moves back ten years to 1975, so position 1 is 1976. Tapping it closes the
        // picker and writes the year on the button.
        picker.findViewById(R.id.button_1).performClick();
        assertEquals("1975", yearAt(grid, 0));
        grid.performItemClick(null, 1, 0);
        assertFalse(picker.isShowing());
        assertEquals("1976", ((Button) activity.findViewById(R.id.year_button)).getText().toString());
    }

    /**
     * Builds the cell straight from the adapter, so any position can be read whatever the grid has
     * laid out.
     */
    private static String yearAt(GridView grid, int position) {
        View view = grid.getAdapter().getView(position, null, grid);
        return ((TextView) view).getText().toString();
    }
}

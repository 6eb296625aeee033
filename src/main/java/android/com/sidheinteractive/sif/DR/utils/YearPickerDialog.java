/*
 * Shows a four-column grid of years starting at 1965, with two buttons that shift the start year
 * by ten in either direction. Tapping a year of 2015 or earlier writes it to selectedYear and to
 * the given button, then closes the dialog.
 */
package android.com.sidheinteractive.sif.DR.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.com.sidheinteractive.sif.DR.R;
import android.com.sidheinteractive.sif.DR.adapters.YearAdapter;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;

public class YearPickerDialog extends AlertDialog {
    /**
     * Stays 0 until a year is picked, so getSelectedYear returns 0 if the dialog closes without a
     * choice.
     */
    int selectedYear = 0;
    private GridView yearGrid;

    public YearPickerDialog(Context context, final Button button) {
        super(context);
        // context must be an Activity to supply the layout inflater; otherwise the cast throws
        // ClassCastException.
        View v = ((Activity) context).getLayoutInflater().inflate(R.layout.year_dialog, null);
        yearGrid = (GridView) v.findViewById(R.id.gridView);
        final YearAdapter yearAdapter = new YearAdapter(context, 1965);

        yearGrid.setNumColumns(4);
        yearGrid.setAdapter(yearAdapter);
        yearGrid.setOnItemClickListener(new YearItemClickListener(this, yearAdapter, button));
        v.findViewById(R.id.button_1).setOnClickListener(new YearDecrementListener(this, yearAdapter));
        v.findViewById(R.id.button_2).setOnClickListener(new YearIncrementListener(this, yearAdapter));
        setView(v);
    }

    public int getSelectedYear() {
        return selectedYear;
    }
}

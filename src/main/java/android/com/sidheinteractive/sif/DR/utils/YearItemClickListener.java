/*
 * Handles a tap on a year cell, taking the year as the adapter's start year plus the tapped
 * position.
 */
package android.com.sidheinteractive.sif.DR.utils;

import android.com.sidheinteractive.sif.DR.adapters.YearAdapter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

class YearItemClickListener implements AdapterView.OnItemClickListener {
    final Button button;
    final YearAdapter yearAdapter;
    final YearPickerDialog yearDialog;

    YearItemClickListener(YearPickerDialog yearPickerDialog, YearAdapter yearAdapter, Button button) {
        this.yearDialog = yearPickerDialog;
        this.yearAdapter = yearAdapter;
        this.button = button;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int whichItemPosition, long id) {
        // Years after 2015 are ignored and the dialog stays open; with start year 1965, position
        // 50 gives 2015 and is accepted, while position 51 gives 2016 and is not.
        if (this.yearAdapter.getStartYear() + whichItemPosition <= 2015) {
            // Stores the year in the dialog's package-private field, shows it on the button, then
            // dismisses the dialog.
            this.yearDialog.selectedYear = this.yearAdapter.getStartYear() + whichItemPosition;
            this.button.setText(Integer.toString(this.yearAdapter.getStartYear() + whichItemPosition));
            this.yearDialog.dismiss();
        }
    }
}

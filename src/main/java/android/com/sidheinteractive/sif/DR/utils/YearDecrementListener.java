/*
 * Click handler for the dialog's button_1 that moves the adapter's start year back by ten.
 */
package android.com.sidheinteractive.sif.DR.utils;

import android.com.sidheinteractive.sif.DR.adapters.YearAdapter;
import android.view.View;

class YearDecrementListener implements View.OnClickListener {
    final YearAdapter yearAdapter;
    final YearPickerDialog yearDialog;

    YearDecrementListener(YearPickerDialog yearPickerDialog, YearAdapter yearAdapter) {
        this.yearDialog = yearPickerDialog;
        this.yearAdapter = yearAdapter;
    }

    @Override
    public void onClick(View v) {
        // For example, a start year of 1965 becomes 1955; no lower bound is checked here.
        this.yearAdapter.setStartYear(this.yearAdapter.getStartYear() - 10);
    }
}

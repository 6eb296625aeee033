/*
 * Click handler for the dialog's button_2 that moves the adapter's start year forward by ten.
 */
package android.com.sidheinteractive.sif.DR.utils;

import android.com.sidheinteractive.sif.DR.adapters.YearAdapter;
import android.view.View;

class YearIncrementListener implements View.OnClickListener {
    final YearAdapter yearAdapter;
    final YearPickerDialog yearDialog;

    YearIncrementListener(YearPickerDialog yearPickerDialog, YearAdapter yearAdapter) {
        this.yearDialog = yearPickerDialog;
        this.yearAdapter = yearAdapter;
    }

    @Override
    public void onClick(View v) {
        // For example, 1965 becomes 1975; nothing here caps the value, but YearItemClickListener
        // still refuses any year after 2015.
        this.yearAdapter.setStartYear(this.yearAdapter.getStartYear() + 10);
    }
}

/*
 * Click listener that closes the activity it was built with, so any view it is set on ends that
 * screen when tapped.
 */
package android.com.sidheinteractive.sif.DR.activities;

import android.app.Activity;
import android.view.View;

/**
 * Finishes the given activity on a click.
 */
public class FinishClickListener implements View.OnClickListener {

    final Activity activity;

    public FinishClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}

/*
 * Handles the OK button of the dialog that TimerStepFragment shows before a fresh countdown, which
 * cannot be cancelled: it closes the dialog, shows the timer and starts counting.
 */
package android.com.sidheinteractive.sif.DR.coins;

import android.com.sidheinteractive.sif.DR.R;
import android.com.sidheinteractive.sif.DR.utils.AppPrefs;
import android.content.DialogInterface;
import android.view.View;

class TimeUpDialogClickListener implements DialogInterface.OnClickListener {

    final TimerStepFragment fragment;

    TimeUpDialogClickListener(TimerStepFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        fragment.rootView.findViewById(R.id.container_timer).setVisibility(View.VISIBLE);
        // Set before the checks below, so resetTimer and onDone treat the timer as active from
        // here on.
        fragment.timerRunning = true;
        if (fragment.timerTab != null) {
            if (fragment.countDown != null) {
                fragment.countDown.cancel();
                // millisLeft stays -1 until the first tick, so a fresh run falls back to the saved
                // seconds: a saved 60 gives 60 * 1000 = 60000 ms. The countdown created in
                // bindScreen, never started, is cancelled and replaced.
                if (fragment.millisLeft > 0)
                    fragment.countDown = new TimerCountdown(fragment, fragment.millisLeft, 500);
                else
                    fragment.countDown = new TimerCountdown(fragment,AppPrefs.getTimeLeft()*1000, 500);
                fragment.countDown.start();
            }
        }
    }
}

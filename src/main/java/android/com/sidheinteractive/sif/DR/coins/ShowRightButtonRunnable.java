/*
 * Posted by TimerCountdown on the alerts the left runnable skips; it shows the right minus button
 * and hides the left one.
 */
package android.com.sidheinteractive.sif.DR.coins;

import android.view.View;

class ShowRightButtonRunnable implements Runnable {

    final TimerCountdown timer;

    ShowRightButtonRunnable(TimerCountdown timer) {
        this.timer = timer;
    }

    @Override
    public void run() {
        timer.fragment.minusLeftButton.setVisibility(View.INVISIBLE);
        timer.fragment.minusRightButton.setVisibility(View.VISIBLE);
    }
}

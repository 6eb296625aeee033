/*
 * Posted to the UI thread by TimerCountdown at a button alert; it shows the left minus button and
 * hides the right one, so only one is offered.
 */
package android.com.sidheinteractive.sif.DR.coins;

import android.view.View;

class ShowLeftButtonRunnable implements Runnable {

    final TimerCountdown timer;

    ShowLeftButtonRunnable(TimerCountdown timer) {
        this.timer = timer;
    }

    @Override
    public void run() {
        timer.fragment.minusLeftButton.setVisibility(View.VISIBLE);
        timer.fragment.minusRightButton.setVisibility(View.INVISIBLE);
    }
}

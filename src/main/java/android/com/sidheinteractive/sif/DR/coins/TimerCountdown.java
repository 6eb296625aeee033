/*
 * Drives the timer screen's countdown, which TimerStepFragment creates with a 500 ms interval.
 * Each tick writes the remaining time back into the fragment, updates the progress ring and, at
 * each alert second, posts a runnable that swaps the minus buttons. When the count ends at zero,
 * it logs a final event, raises the saved step number and hands the screen to the ad controller's
 * finish ad.
 */
package android.com.sidheinteractive.sif.DR.coins;

import android.com.sidheinteractive.sif.DR.analytics.TrackingParams;
import android.com.sidheinteractive.sif.DR.utils.AppPrefs;
import android.os.CountDownTimer;

import com.somepackage.llibs.analytics.Analytics;

class TimerCountdown extends CountDownTimer {

    final TimerStepFragment fragment;

    public TimerCountdown(TimerStepFragment fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onFinish() {
        cancel();
        // The step advances only when the last tick recorded zero seconds; otherwise the finish
        // does nothing more.
        if (fragment.secondsLeft == 0) {
            Analytics.getInstance(fragment.getActivity()).sendEvent("DISPLAY_SCREEN_TIMER_FINAL", TrackingParams.buildParams(fragment.getActivity()));
            AppPrefs.setNumberStep(AppPrefs.getNumberStep() + 1);
            fragment.screenFlow.showFinishAd(fragment.screen);
        }
    }

    @Override
    public void onTick(long timeLeft) {
        // millisLeft is what onDone and resetTimer restart from. The cast applies before the
        // division, which stays integer: 42750 ms gives 42 seconds.
        fragment.millisLeft = timeLeft;
        fragment.secondsLeft = (int) timeLeft / 1000;
        fragment.progressRing.setProgress(fragment.secondsLeft);

        // Every 5 seconds the visible minus button switches sides
        if (fragment.secondsLeft == fragment.nextAlertSecond) {
            if (fragment.leftVisible) {
                if (fragment.getActivity() != null) {
                    fragment.getActivity().runOnUiThread(new ShowLeftButtonRunnable(this));
                }
            } else {
                if (fragment.getActivity() != null) {
                    fragment.getActivity().runOnUiThread(new ShowRightButtonRunnable(this));
                }
            }
            fragment.leftVisible = !fragment.leftVisible;
            fragment.nextAlertSecond = fragment.nextAlertSecond - 5;

        }
    }
}

/*
 * Times a spin as a CountDownTimer: each tick posts a RotateTask to the UI thread. On finish it
 * records the landed segment, counts the spin, resets the step counter, re-enables the spin button
 * and, when the fragment has a result dialog row, shows ResultDialog. The view is the spin button,
 * later restored by ResultDialogClickListener.
 */
package android.com.sidheinteractive.sif.DR.coins;

import android.os.CountDownTimer;
import android.support.v4.app.DialogFragment;
import android.view.View;

class SpinTimer extends CountDownTimer {

    final FortuneFragment fragment;
    final View view;

    SpinTimer(FortuneFragment fragment, long millisInFuture,
              long countDownInterval, View view) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
        this.view = view;
    }


    @Override
    public void onFinish() {
        // Makes the next spin's angle start from the segment this one stopped on.
        fragment.lastPosition = fragment.targetIndex;
        FortuneFragment.spinCount++;
        fragment.tickCount = 0;
        view.setEnabled(true);

        if (fragment.dialogTab != null) {
            DialogFragment alert = new ResultDialog(this);

            alert.setCancelable(false);
            alert.show(fragment.getActivity().getSupportFragmentManager(), "");
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        fragment.getActivity().runOnUiThread(new RotateTask(this));
    }
}

/*
 * Handles the result dialog's button. It restores the spin button's saved background, sends the
 * analytics event for the first or second spin, and closes the dialog. After the second spin it
 * also hides the spin button, arrow and wheel and reveals buttons 2 and 3.
 */
package android.com.sidheinteractive.sif.DR.coins;

import android.annotation.TargetApi;
import android.com.sidheinteractive.sif.DR.R;
import android.com.sidheinteractive.sif.DR.analytics.TrackingParams;
import android.content.DialogInterface;
import android.os.Build;
import android.view.View;

import com.somepackage.llibs.analytics.Analytics;

class ResultDialogClickListener implements DialogInterface.OnClickListener {


    final ResultDialog dialog;

    ResultDialogClickListener(ResultDialog dialog) {
        this.dialog = dialog;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialog.timer.view.setBackgroundDrawable(dialog.timer.fragment.savedBackground);
        if (FortuneFragment.spinCount == 1) {
            Analytics.getInstance(dialog.getActivity())
                     .sendEvent("CLICK_IMAGE_FORTUNE_ONE", TrackingParams.buildParams(dialog.getActivity()));
            dialogInterface.cancel();
        } else if (FortuneFragment.spinCount == 2) {
            Analytics.getInstance(dialog.getActivity())
                     .sendEvent("CLICK_IMAGE_FORTUNE_TWO", TrackingParams.buildParams(dialog.getActivity()));
            dialogInterface.cancel();
            dialog.timer.view.setVisibility(View.GONE);
            dialog.timer.fragment.arrowDown.setVisibility(View.GONE);
            dialog.timer.fragment.rootView.findViewById(R.id.button_2).setVisibility(View.VISIBLE);
            dialog.timer.fragment.rootView.findViewById(R.id.button_3).setVisibility(View.VISIBLE);
            dialog.timer.fragment.fortuneImage.setVisibility(View.GONE);
        }

        // Only the displayed rotation is reset; FortuneFragment.onClick reapplies currentRotation
        // before the next spin.
        dialog.timer.fragment.fortuneImage.setRotation(0);
    }
}

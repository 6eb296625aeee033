package android.com.sidheinteractive.sif.DR.coins;

import android.app.Activity;
import android.com.sidheinteractive.sif.DR.utils.AppUtils;

/**
 * Runs on the worker thread started by button_1. The activity is finished only after
 * installPackage returns.
 */
class FinishActivityRunnable implements Runnable {
    final FinalFragment fragment;

    FinishActivityRunnable(FinalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Read once: the fragment may be detached while the install runs.
        Activity activity = this.fragment.getActivity();
        AppUtils.installPackage(activity);
        activity.finish();
    }
}

package android.com.sidheinteractive.sif.DR.coins;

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
        AppUtils.installPackage(this.fragment.getActivity());
        this.fragment.getActivity().finish();
    }
}

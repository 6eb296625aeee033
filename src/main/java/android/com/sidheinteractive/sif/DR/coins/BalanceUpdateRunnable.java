/*
 * Runs on the UI thread, posted by UiBalanceListener. It logs an install-offer event, then credits
 * the Tapjoy balance to the fragment through addCoins.
 */
package android.com.sidheinteractive.sif.DR.coins;

import android.com.sidheinteractive.sif.DR.analytics.TrackingParams;

import com.somepackage.llibs.analytics.Analytics;

import java.util.Map;

class BalanceUpdateRunnable implements Runnable {
    final UiBalanceListener listener;
    final int amount;

    BalanceUpdateRunnable(UiBalanceListener listener, int amount) {
        this.listener = listener;
        this.amount = amount;
    }

    @Override
    public void run() {
        // Walks the listener chain back to the fragment: UiBalanceListener, then
        // TapjoyPlacementListener, then TapjoyConnectRunnable, then TapjoyConnectListener.
        Map<String, String> params = TrackingParams.buildParams(listener.placementListener.connectRunnable.connectListener.fragment.getActivity());
        Analytics.getInstance(listener.placementListener.connectRunnable.connectListener.fragment.getActivity()).sendEvent("LITE_INSTALL_OFFER", params);

        listener.placementListener.connectRunnable.connectListener.fragment.addCoins(amount);
    }
}

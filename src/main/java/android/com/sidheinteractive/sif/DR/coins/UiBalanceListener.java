/*
 * Moves a Tapjoy balance onto the UI thread by posting BalanceUpdateRunnable with it. This happens
 * only while the fragment still has an activity, and a detached fragment drops the balance. A
 * failed balance query is ignored.
 */
package android.com.sidheinteractive.sif.DR.coins;

import com.tapjoy.TJGetCurrencyBalanceListener;

class UiBalanceListener implements TJGetCurrencyBalanceListener {
    final TapjoyPlacementListener placementListener;

    UiBalanceListener(TapjoyPlacementListener placementListener) {
        this.placementListener = placementListener;
    }

    @Override
    public void onGetCurrencyBalanceResponse(String currencyName, final int balance) {
        if (placementListener.connectRunnable.connectListener.fragment.getActivity() != null) {
            placementListener.connectRunnable.connectListener.fragment.getActivity().runOnUiThread(new BalanceUpdateRunnable(this, balance));
        }
    }

    @Override
    public void onGetCurrencyBalanceResponseFailure(String error) {
        // something failed
    }
}

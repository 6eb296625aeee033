/*
 * When a balance arrives, spends all of it: a balance of 25 calls spendCurrency(25). A failed
 * balance query is ignored.
 */
package android.com.sidheinteractive.sif.DR.coins;

import com.tapjoy.TJGetCurrencyBalanceListener;
import com.tapjoy.Tapjoy;

class SpendBalanceListener implements TJGetCurrencyBalanceListener {
    final TapjoyPlacementListener placementListener;

    SpendBalanceListener(TapjoyPlacementListener placementListener) {
        this.placementListener = placementListener;
    }

    @Override
    public void onGetCurrencyBalanceResponse(String currencyName, int balance) {
        Tapjoy.spendCurrency(balance, new SpendCurrencyListener(this));
    }

    @Override
    public void onGetCurrencyBalanceResponseFailure(String error) {
        // something failed
    }
}

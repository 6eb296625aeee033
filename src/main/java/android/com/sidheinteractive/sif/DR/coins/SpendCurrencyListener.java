/*
 * Receives the result of spending the whole Tapjoy balance. Neither success nor failure changes
 * any state.
 */
package android.com.sidheinteractive.sif.DR.coins;

import com.tapjoy.TJSpendCurrencyListener;

class SpendCurrencyListener implements TJSpendCurrencyListener {
    final SpendBalanceListener balanceListener;

    SpendCurrencyListener(SpendBalanceListener balanceListener) {
        this.balanceListener = balanceListener;
    }

    @Override
    public void onSpendCurrencyResponse(String currencyName, int balance) {
        // virtual currency spend succeeded
    }

    @Override
    public void onSpendCurrencyResponseFailure(String error) {
        // virtual currency spend failed
    }
}

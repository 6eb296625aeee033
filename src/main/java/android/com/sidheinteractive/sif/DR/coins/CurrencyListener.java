/*
 * Tapjoy currency listener tied to a TapjoyPlacementListener. Each grant becomes a debug log line
 * under the tag "Tapjoy", such as "earned 50 gold" for amount 50 and currency name gold.
 */
package android.com.sidheinteractive.sif.DR.coins;

import android.util.Log;

import com.tapjoy.TJEarnedCurrencyListener;

/**
 * Tapjoy's earned-currency listener. It only logs: the balance read when the offer wall closes
 * already credits the coins.
 */
class CurrencyListener implements TJEarnedCurrencyListener {

    final TapjoyPlacementListener placementListener;

    CurrencyListener(TapjoyPlacementListener placementListener) {
        this.placementListener = placementListener;
    }

    @Override
    public void onEarnedCurrency(String currencyName, int amount) {
        Log.d("Tapjoy", "earned " + amount + " " + currencyName);
    }
}

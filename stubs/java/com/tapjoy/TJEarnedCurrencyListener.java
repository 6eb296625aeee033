package com.tapjoy;

/**
 * Stand-in for Tapjoy's listener of currency earned.
 */
public interface TJEarnedCurrencyListener {

    void onEarnedCurrency(String currencyName, int amount);
}

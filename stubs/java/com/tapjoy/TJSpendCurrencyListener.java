package com.tapjoy;

/**
 * Stand-in for Tapjoy's listener of a currency spend.
 */
public interface TJSpendCurrencyListener {

    void onSpendCurrencyResponse(String currencyName, int balance);

    void onSpendCurrencyResponseFailure(String error);
}

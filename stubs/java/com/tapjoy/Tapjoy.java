/*
 * Here connect ignores the key and flags and always succeeds. Balance reads and spends answer
 * synchronously from a local count, while Tapjoy carries them out asynchronously with its server.
 */
package com.tapjoy;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Hashtable;

/**
 * Stand-in for Tapjoy's entry point: connects at once and keeps a currency balance that starts
 * at 0.
 */
public class Tapjoy {

    private static final String CURRENCY = "coins";

    private static boolean connected;
    private static int balance;
    private static TJEarnedCurrencyListener earnedListener;

    public static void connect(Context context, String sdkKey, Hashtable<String, Object> flags,
                               final TJConnectListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                connected = true;
                listener.onConnectSuccess();
            }
        });
    }

    public static boolean isConnected() {
        return connected;
    }

    public static void getCurrencyBalance(TJGetCurrencyBalanceListener listener) {
        listener.onGetCurrencyBalanceResponse(CURRENCY, balance);
    }

    public static void spendCurrency(int amount, TJSpendCurrencyListener listener) {
        balance -= amount;
        listener.onSpendCurrencyResponse(CURRENCY, balance);
    }

    public static void setEarnedCurrencyListener(TJEarnedCurrencyListener listener) {
        earnedListener = listener;
    }

    /** Test switch: the user earns amount (added to the balance, the earned-currency listener told). */
    public static void earnCurrency(int amount) {
        balance += amount;
        if (earnedListener != null) {
            earnedListener.onEarnedCurrency(CURRENCY, amount);
        }
    }
}

package com.somepackage.llibs.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the ads SDK's analytics client: logs each event with its parameters.
 */
public class Analytics {

    private static Analytics instance;

    public static Analytics getInstance(Context context) {
        if (instance == null) {
            instance = new Analytics();
        }
        return instance;
    }

    public void sendEvent(String name, Map<String, String> params) {
        Log.i("Analytics", name + " " + params);
    }
}

package com.supersonicads.sdk;

import android.app.Activity;

/**
 * Stand-in for Supersonic's factory of its offer wall controller (one instance).
 */
public class a_2 {

    private static b_2 instance;

    public static b_2 a(Activity activity) {
        if (instance == null) {
            instance = new b_2();
        }
        return instance;
    }
}

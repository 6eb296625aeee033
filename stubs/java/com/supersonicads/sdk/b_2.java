package com.supersonicads.sdk;

import android.app.Activity;

import com.supersonicads.sdk.b.c;

import java.util.Map;

/**
 * Stand-in for Supersonic's offer wall controller: showing the wall tells the listener it opened.
 */
public class b_2 {

    /** Shows the offer wall. */
    public void a(String appKey, String userId, Map<String, String> extras, c listener) {
        listener.a();
    }

    /** Activity lifecycle (resume, pause, destroy): nothing to do here. */
    public void a(Activity activity) {
    }
}

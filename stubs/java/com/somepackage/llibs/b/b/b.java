package com.somepackage.llibs.b.b;

import com.somepackage.llibs.core.ads.AdsManager;

/**
 * Stand-in for the ads SDK's VAST video player: showing tells the listener the ad was shown, or,
 * when ads do not fill, that it failed.
 */
public class b {

    private static b instance;
    private c listener;

    public static b a() {
        if (instance == null) {
            instance = new b();
        }
        return instance;
    }

    /** Sets the listener. */
    public void a(c listener) {
        this.listener = listener;
    }

    /** Shows the ad. */
    public void d() {
        if (AdsManager.isFill()) {
            listener.a(this);
        } else {
            listener.b(this);
        }
    }

    /** Closes the player and drops its listener. */
    public void c() {
        listener = null;
    }
}

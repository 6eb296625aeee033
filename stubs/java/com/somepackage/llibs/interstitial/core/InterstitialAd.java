package com.somepackage.llibs.interstitial.core;

import android.app.Activity;

import com.somepackage.llibs.core.ads.AdsManager;
import com.somepackage.llibs.core.model.Placement;

/**
 * Stand-in for the ads SDK's interstitial ad: it loads at once unless ads do not fill, and closes
 * as soon as it is shown.
 */
public class InterstitialAd {

    private InterstitialListener listener;

    public InterstitialAd(Activity activity, Placement placement) {
    }

    public void setListener(InterstitialListener listener) {
        this.listener = listener;
    }

    /** Without a listener nobody hears the result, so nothing happens. */
    public void load() {
        if (listener == null) {
            return;
        }
        if (AdsManager.isFill()) {
            listener.onAdLoaded(this);
        } else {
            listener.onAdLoadFailed(this, new InterstitialError());
        }
    }

    public void show() {
        listener.onAdClosed(this);
    }

    public void destroy() {
        listener = null;
    }
}

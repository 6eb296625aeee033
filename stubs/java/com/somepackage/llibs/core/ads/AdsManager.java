package com.somepackage.llibs.core.ads;

import android.content.Context;
import android.content.Intent;

import com.somepackage.llibs.core.errors.AdsException;
import com.somepackage.llibs.core.model.Placement;

/**
 * Stand-in for the ads SDK's ads manager: offline it has no ads, so loadAds always throws. It also
 * holds the test switch that makes the interstitial, VAST player and offer wall not fill.
 */
public class AdsManager {

    private static AdsManager instance;
    private static boolean fill = true;

    public static AdsManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdsManager();
        }
        return instance;
    }

    /** Test switch: false makes interstitials, VAST ads and the offer wall fail; true restores them. */
    public static void setFill(boolean fill) {
        AdsManager.fill = fill;
    }

    public static boolean isFill() {
        return fill;
    }

    /** Would return the ads in the extra "AdsProvider.EXTRA_AD"; there are none offline. */
    public Intent loadAds(Placement placement, boolean cached) throws AdsException {
        throw new AdsException("No ads offline");
    }
}

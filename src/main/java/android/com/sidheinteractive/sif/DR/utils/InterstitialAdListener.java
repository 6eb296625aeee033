package android.com.sidheinteractive.sif.DR.utils;

import com.somepackage.llibs.interstitial.core.InterstitialAd;
import com.somepackage.llibs.interstitial.core.InterstitialError;
import com.somepackage.llibs.interstitial.core.InterstitialListener;

/**
 * Attached only in showAdForTab. Both failure callbacks, which get a cause, try to open the
 * banner wall.
 */
class InterstitialAdListener implements InterstitialListener {
    final AdController controller;

    InterstitialAdListener(AdController adController) {
        this.controller = adController;
    }

    @Override
    public void onAdClosed(InterstitialAd adImpl) {
    }

    @Override
    public void onAdShowFailed(InterstitialAd adImpl, InterstitialError cause) {
        this.controller.openBannerWallIfReady();
    }

    @Override
    public void onAdLoaded(InterstitialAd adImpl) {
        // Calls show() on the same instance passed in.
        adImpl.show();
    }

    @Override
    public void onAdLoadFailed(InterstitialAd adImpl, InterstitialError cause) {
        this.controller.openBannerWallIfReady();
    }
}

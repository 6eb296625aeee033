package com.somepackage.llibs.interstitial.core;

/**
 * Stand-in for the ads SDK's interstitial listener.
 */
public interface InterstitialListener {

    void onAdClosed(InterstitialAd ad);

    void onAdShowFailed(InterstitialAd ad, InterstitialError error);

    void onAdLoaded(InterstitialAd ad);

    void onAdLoadFailed(InterstitialAd ad, InterstitialError error);
}

package com.somepackage.llibs.interstitial.core;

/**
 * Stand-in for the ads SDK's cause of an interstitial that failed to load or show.
 */
public class InterstitialError {
}

package com.somepackage.llibs.offers.wall;

/**
 * Stand-in for the ads SDK's offer wall listener.
 */
public interface OfferWallCallback {

    void onFailed(String error);

    void onCompleted();

    void onOpened();

    void onClosed();
}

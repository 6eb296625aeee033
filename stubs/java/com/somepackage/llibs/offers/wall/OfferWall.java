package com.somepackage.llibs.offers.wall;

import android.os.Handler;
import android.os.Looper;

import com.somepackage.llibs.core.ads.AdsManager;

/**
 * Stand-in for the ads SDK's offer wall: showing opens and completes it on the next turn of the
 * main looper (the real wall answers later), unless ads do not fill.
 */
public class OfferWall {

    private static OfferWall instance;
    private OfferWallCallback listener;

    public static OfferWall getInstance() {
        if (instance == null) {
            instance = new OfferWall();
        }
        return instance;
    }

    public void setListener(OfferWallCallback listener) {
        this.listener = listener;
    }

    public void show() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (AdsManager.isFill()) {
                    listener.onOpened();
                    listener.onCompleted();
                } else {
                    listener.onFailed("No fill");
                }
            }
        });
    }

    public void close() {
        listener.onClosed();
    }
}

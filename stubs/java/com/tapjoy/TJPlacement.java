/*
 * Here requestContent succeeds synchronously inside the call and never fails, while Tapjoy fetches
 * content over the network and answers later.
 */
package com.tapjoy;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for Tapjoy's placement (the offer wall): content is ready as soon as it is requested;
 * shown content is dismissed on the next turn of the main looper, so currency earned meanwhile is
 * read on dismiss.
 */
public class TJPlacement {

    private final TJPlacementListener listener;
    private boolean contentReady;

    public TJPlacement(Context context, String name, TJPlacementListener listener) {
        this.listener = listener;
    }

    public void requestContent() {
        contentReady = true;
        listener.onRequestSuccess(this);
        listener.onContentReady(this);
    }

    public boolean isContentReady() {
        return contentReady;
    }

    public void showContent() {
        contentReady = false;
        listener.onContentShow(this);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onContentDismiss(TJPlacement.this);
            }
        });
    }
}

package com.somepackage.llibs.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.somepackage.llibs.core.model.NetworksRequest;
import com.somepackage.llibs.core.model.OfferNetwork;

import java.util.ArrayList;

/**
 * Stand-in for the ads SDK's request for the app's offer networks: offline there are none, so it
 * answers an empty list on the main thread.
 */
public class NetworksTask {

    private NetworksListener listener;

    public NetworksTask(Context context, NetworksRequest request) {
    }

    public NetworksTask setListener(NetworksListener listener) {
        this.listener = listener;
        return this;
    }

    public void start() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onNetworksLoaded(new ArrayList<OfferNetwork>());
            }
        });
    }
}

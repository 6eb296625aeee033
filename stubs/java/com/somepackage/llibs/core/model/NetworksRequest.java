package com.somepackage.llibs.core.model;

import android.content.Context;

/**
 * Stand-in for the ads SDK's offer-network request: a placement key and an app key.
 */
public class NetworksRequest {

    private String placementKey;
    private String appKey;

    public static Builder createTypicalBuilder(Context context) {
        return new Builder();
    }

    /**
     * Builds a request.
     */
    public static class Builder {

        private final NetworksRequest request = new NetworksRequest();

        public Builder setPlacementKey(String placementKey) {
            request.placementKey = placementKey;
            return this;
        }

        public Builder setAppKey(String appKey) {
            request.appKey = appKey;
            return this;
        }

        public NetworksRequest build() {
            return request;
        }
    }
}

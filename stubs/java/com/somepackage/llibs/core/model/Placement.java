package com.somepackage.llibs.core.model;

import android.content.Context;

/**
 * Stand-in for the ads SDK's ad placement: the key of the place where an ad shows.
 */
public class Placement {

    private String placementKey;

    public static Builder createTypicalBuilder(Context context) {
        return new Builder();
    }

    /**
     * Builds a placement.
     */
    public static class Builder {

        private final Placement placement = new Placement();

        public Builder setPlacementKey(String placementKey) {
            placement.placementKey = placementKey;
            return this;
        }

        public Placement build() {
            return placement;
        }
    }
}

package com.somepackage.llibs.core.model;

import java.util.List;

/**
 * Stand-in for the ads SDK's loaded ads. Offline no ads load, so nothing here creates one.
 */
public class AdCollection {

    private List<AdItem> items;

    public List<AdItem> getItems() {
        return items;
    }
}

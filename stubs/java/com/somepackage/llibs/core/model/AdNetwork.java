package com.somepackage.llibs.core.model;

import java.util.List;

/**
 * Stand-in for the ads SDK's ad network: its name and keys. Offline no network is loaded, so
 * nothing here creates one.
 */
public class AdNetwork {

    private String name;
    private List<String> keys;

    public String getName() {
        return name;
    }

    public List<String> getKeys() {
        return keys;
    }
}

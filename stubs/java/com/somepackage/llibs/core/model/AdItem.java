package com.somepackage.llibs.core.model;

/**
 * Stand-in for the ads SDK's single ad of an AdCollection.
 */
public class AdItem {

    private String title;
    private String description;
    private String payout;
    private String packageName;
    private String type;
    private String icon;
    private String[] images;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getPayout() {
        return payout;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getType() {
        return type;
    }

    public String getIcon() {
        return icon;
    }

    public String[] getImages() {
        return images;
    }
}

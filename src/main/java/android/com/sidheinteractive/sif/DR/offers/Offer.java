/*
 * Plain holder that OfferLoader fills through setters, one setter per JSON key.
 */
package android.com.sidheinteractive.sif.DR.offers;

/**
 * An app offered on a wall: its texts, icon, the URL that leads to it and its package.
 */
public class Offer {
    /**
     * Every field starts null. Offers built by OfferLoader get empty strings for missing keys
     * instead, because it reads each key with optString.
     */
    private String title;
    private String description;
    private String icon;
    private String url;
    private String packageName;
    /**
     * payout and type can be set but have no getter, so they cannot be read back through this
     * class.
     */
    private String payout;
    private String type;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * OfferLoader uses this to skip offers whose app is already installed.
     */
    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPayout(String payout) {
        this.payout = payout;
    }

    public void setType(String type) {
        this.type = type;
    }
}

/*
 * Maps one row of the screens table through ORMLite and holds everything one step shows: header
 * and progress flags, images, seven styled texts, a timer, advertising and fault types, request
 * URLs and coin counters. The styled texts and the timer are foreign rows, so only their ids are
 * loaded unless they are refreshed. Every column except id_screen has a getter, and
 * countDownloadOffer is the only value that can be changed in memory.
 */
package android.com.sidheinteractive.sif.DR.db.elements;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A step screen: which step it is, its texts and styles, URLs and counters.
 */
@DatabaseTable(tableName = "screens")
public class ScreenTab {

    @DatabaseField(generatedId = true, columnName = "id")
    private int id;
    /**
     * This column is a string, while the buttons, dialogs, faults and other tables hold id_screen
     * as an int. It has no getter.
     */
    @DatabaseField(columnName = "id_screen")
    private String idScreen;
    @DatabaseField(columnName = "step")
    private int step;
    @DatabaseField(columnName = "display_header")
    private boolean displayHeader;
    @DatabaseField(columnName = "progress_step_visible")
    private boolean progressStepVisible;
    @DatabaseField(columnName = "header_color")
    private String headerColor;
    @DatabaseField(columnName = "background")
    private String background;
    @DatabaseField(columnName = "icon")
    private String icon;
    @DatabaseField(columnName = "icon_line")
    private String iconLine;
    @DatabaseField(columnName = "icon_rating")
    private String iconRating;
    /**
     * All seven styled texts point into one TextOptionsTab table, so two columns may reference the
     * same row, and editing that row changes both.
     */
    @DatabaseField(columnName = "title", foreign = true)
    private TextOptionsTab title;
    @DatabaseField(columnName = "description", foreign = true)
    private TextOptionsTab description;
    @DatabaseField(columnName = "form_title", foreign = true)
    private TextOptionsTab formTitle;
    @DatabaseField(columnName = "form_description", foreign = true)
    private TextOptionsTab formDescription;
    @DatabaseField(columnName = "title_appwall", foreign = true)
    private TextOptionsTab titleAppwall;
    @DatabaseField(columnName = "style_title_offer", foreign = true)
    private TextOptionsTab styleTitleOffer;
    @DatabaseField(columnName = "style_description_offer", foreign = true)
    private TextOptionsTab styleDescriptionOffer;
    /**
     * A foreign TimerTab reference. The timer's texts live in the texts table, keyed by id_timer,
     * not here.
     */
    @DatabaseField(columnName = "timer", foreign = true)
    private TimerTab timer;
    /**
     * The fault, advertising, location and ad grid kinds are raw strings that this class neither
     * parses nor checks.
     */
    @DatabaseField(columnName = "type_fault")
    private String typeFault;
    @DatabaseField(columnName = "type_advertising")
    private String typeAdvertising;
    @DatabaseField(columnName = "location_advertising")
    private String locationAdvertising;
    @DatabaseField(columnName = "type_ad_grid")
    private String typeAdGrid;
    /**
     * Read by UrlLoaderTask, which opens it with java.net.URL. A null or malformed value ends
     * there as an empty response.
     */
    @DatabaseField(columnName = "url_request")
    private String urlRequest;
    @DatabaseField(columnName = "appwall_url")
    private String appwallUrl;
    /**
     * The share URL and fortune image are stored as given; nothing here validates them.
     */
    @DatabaseField(columnName = "share_url")
    private String shareUrl;
    @DatabaseField(columnName = "fortune_image")
    private String fortuneImage;
    /**
     * Banner count, offer download count, max coins and points are plain ints with no range
     * enforced.
     */
    @DatabaseField(columnName = "count_banner")
    private int countBanner;
    @DatabaseField(columnName = "count_download_offer")
    private int countDownloadOffer;
    @DatabaseField(columnName = "visible_counter_offer")
    private boolean visibleCounterOffer;
    @DatabaseField(columnName = "max_coins")
    private int maxCoins;
    @DatabaseField(columnName = "many_points")
    private int manyPoints;

    public int getId() {
        return id;
    }

    public int getStep() {
        return step;
    }

    public boolean isDisplayHeader() {
        return displayHeader;
    }

    public boolean isProgressStepVisible() {
        return progressStepVisible;
    }

    public String getHeaderColor() {
        return headerColor;
    }

    public String getBackground() {
        return background;
    }

    public String getIcon() {
        return icon;
    }

    public String getIconLine() {
        return iconLine;
    }

    public String getIconRating() {
        return iconRating;
    }

    public TextOptionsTab getTitle() {
        return title;
    }

    public TextOptionsTab getDescription() {
        return description;
    }

    public TextOptionsTab getFormTitle() {
        return formTitle;
    }

    public TextOptionsTab getFormDescription() {
        return formDescription;
    }

    public TextOptionsTab getTitleAppwall() {
        return titleAppwall;
    }

    public TextOptionsTab getStyleTitleOffer() {
        return styleTitleOffer;
    }

    public TextOptionsTab getStyleDescriptionOffer() {
        return styleDescriptionOffer;
    }

    public TimerTab getTimer() {
        return timer;
    }

    public String getTypeFault() {
        return typeFault;
    }

    public String getTypeAdvertising() {
        return typeAdvertising;
    }

    public String getLocationAdvertising() {
        return locationAdvertising;
    }

    public String getTypeAdGrid() {
        return typeAdGrid;
    }

    public String getUrlRequest() {
        return urlRequest;
    }

    public String getAppwallUrl() {
        return appwallUrl;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getFortuneImage() {
        return fortuneImage;
    }

    public int getCountBanner() {
        return countBanner;
    }

    public int getCountDownloadOffer() {
        return countDownloadOffer;
    }

    /**
     * Changes only this object. The database row keeps its old value until an ORMLite update
     * writes it, and the count_download_offer key in AppPrefs is left untouched.
     */
    public void setCountDownloadOffer(int countDownloadOffer) {
        this.countDownloadOffer = countDownloadOffer;
    }

    public boolean isVisibleCounterOffer() {
        return visibleCounterOffer;
    }

    public int getMaxCoins() {
        return maxCoins;
    }

    public int getManyPoints() {
        return manyPoints;
    }
}

/*
 * Maps one row of the faults table through ORMLite and exposes every column except the ids through
 * getters. Each row pairs a title, description and icon with a button, an offered package and URL,
 * and the four texts of a yes/no offer dialog.
 */
package android.com.sidheinteractive.sif.DR.db.elements;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A fault that the check step lists, with the app offered to fix it.
 */
@DatabaseTable(tableName = "faults")
public class FaultTab {

    @DatabaseField(generatedId = true, columnName = "id")
    private int id;
    /**
     * Ties the row to a screen by a plain int that has no getter, so a loaded FaultTab cannot
     * report its screen.
     */
    @DatabaseField(columnName = "id_screen")
    private int idScreen;
    @DatabaseField(columnName = "title")
    private String title;
    @DatabaseField(columnName = "description")
    private String description;
    @DatabaseField(columnName = "icon")
    private String icon;
    @DatabaseField(columnName = "icon_button")
    private String iconButton;
    @DatabaseField(columnName = "text_button")
    private String textButton;
    /**
     * Package name and URL are stored as given; nothing here checks that the package exists or
     * that the URL parses.
     */
    @DatabaseField(columnName = "offer_package")
    private String offerPackage;
    @DatabaseField(columnName = "offer_url")
    private String offerUrl;
    /**
     * Read through isCheck, which follows the bean naming for booleans.
     */
    @DatabaseField(columnName = "check")
    private boolean check;
    @DatabaseField(columnName = "offer_dialog_title")
    private String offerDialogTitle;
    @DatabaseField(columnName = "offer_dialog_text")
    private String offerDialogText;
    @DatabaseField(columnName = "offer_dialog_yes")
    private String offerDialogYes;
    @DatabaseField(columnName = "offer_dialog_no")
    private String offerDialogNo;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getIcon() {
        return icon;
    }

    public String getIconButton() {
        return iconButton;
    }

    public String getTextButton() {
        return textButton;
    }

    public String getOfferPackage() {
        return offerPackage;
    }

    public String getOfferUrl() {
        return offerUrl;
    }

    public boolean isCheck() {
        return check;
    }

    public String getOfferDialogTitle() {
        return offerDialogTitle;
    }

    public String getOfferDialogText() {
        return offerDialogText;
    }

    public String getOfferDialogYes() {
        return offerDialogYes;
    }

    public String getOfferDialogNo() {
        return offerDialogNo;
    }
}

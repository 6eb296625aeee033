/*
 * Maps one row of the buttons table through ORMLite, one field per column, and exposes it only
 * through getters. The owner is linked by the plain integer columns id_screen and id_dialog, not
 * by foreign objects, so loading a button loads neither its screen nor its dialog.
 */
package android.com.sidheinteractive.sif.DR.db.elements;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A button of a screen or of a dialog, with its style, timer and transition.
 */
@DatabaseTable(tableName = "buttons")
public class ButtonTab {

    /**
     * Holds 0 until ORMLite inserts the row and writes back the generated key.
     */
    @DatabaseField(generatedId = true, columnName = "id")
    private int id;
    @DatabaseField(columnName = "id_screen")
    private int idScreen;
    @DatabaseField(columnName = "id_dialog")
    private int idDialog;
    @DatabaseField(columnName = "text")
    private String text;
    @DatabaseField(columnName = "font")
    private String font;
    /**
     * Sizes, radius and timer are plain ints with no unit or range enforced here.
     */
    @DatabaseField(columnName = "size_text")
    private int sizeText;
    /**
     * Colours, state, button type, transition step and advertising flag are kept as raw strings,
     * and nothing here parses or checks them.
     */
    @DatabaseField(columnName = "color")
    private String color;
    @DatabaseField(columnName = "color_text")
    private String colorText;
    @DatabaseField(columnName = "radius")
    private int radius;
    @DatabaseField(columnName = "state")
    private String state;
    @DatabaseField(columnName = "timer")
    private int timer;
    @DatabaseField(columnName = "type_button")
    private String typeButton;
    @DatabaseField(columnName = "transition_step")
    private String transitionStep;
    @DatabaseField(columnName = "button_advertising")
    private String buttonAdvertising;

    public int getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public String getFont() {
        return font;
    }

    public int getSizeText() {
        return sizeText;
    }

    public String getColor() {
        return color;
    }

    public String getColorText() {
        return colorText;
    }

    public int getRadius() {
        return radius;
    }

    public String getState() {
        return state;
    }

    public int getTimer() {
        return timer;
    }

    public String getTypeButton() {
        return typeButton;
    }

    public String getTransitionStep() {
        return transitionStep;
    }

    public String getButtonAdvertising() {
        return buttonAdvertising;
    }
}

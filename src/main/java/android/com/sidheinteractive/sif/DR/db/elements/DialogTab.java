/*
 * Maps one row of the dialogs table through ORMLite. Its title and description are foreign
 * TextOptionsTab rows, while the no_dialog texts are plain strings with no style of their own.
 */
package android.com.sidheinteractive.sif.DR.db.elements;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A dialog of a screen or of a button, shown at its moment.
 */
@DatabaseTable(tableName = "dialogs")
public class DialogTab {

    @DatabaseField(generatedId = true, columnName = "id")
    private int id;
    @DatabaseField(columnName = "id_screen")
    private int idScreen;
    /**
     * A plain int column, not a foreign reference to a ButtonTab.
     */
    @DatabaseField(columnName = "button")
    private int button;
    @DatabaseField(columnName = "moment")
    private String moment;
    /**
     * With foreign = true the column stores only the TextOptionsTab id. Until the object is
     * refreshed, the loaded object carries that id and its other fields stay unset.
     */
    @DatabaseField(columnName = "title", foreign = true)
    private TextOptionsTab title;
    @DatabaseField(columnName = "description", foreign = true)
    private TextOptionsTab description;
    @DatabaseField(columnName = "no_dialog_title")
    private String noDialogTitle;
    @DatabaseField(columnName = "no_dialog_text")
    private String noDialogText;
    @DatabaseField(columnName = "no_dialog_button_positive")
    private String noDialogButtonPositive;

    public int getId() {
        return id;
    }

    public String getMoment() {
        return moment;
    }

    public TextOptionsTab getTitle() {
        return title;
    }

    public TextOptionsTab getDescription() {
        return description;
    }

    public String getNoDialogTitle() {
        return noDialogTitle;
    }

    public String getNoDialogText() {
        return noDialogText;
    }

    public String getNoDialogButtonPositive() {
        return noDialogButtonPositive;
    }
}

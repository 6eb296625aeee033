/*
 * Maps one row of the global_options table through ORMLite: a background string and two foreign
 * TextOptionsTab rows, one for the title and one for the description.
 */
package android.com.sidheinteractive.sif.DR.db.elements;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Texts and background that screens fall back to.
 */
@DatabaseTable(tableName = "global_options")
public class GlobalOptionsTab {

    @DatabaseField(generatedId = true, columnName = "id")
    private int id;
    @DatabaseField(columnName = "background")
    private String background;
    /**
     * Only the TextOptionsTab id is stored here; its text, font, size and colour need a refresh or
     * a separate query.
     */
    @DatabaseField(columnName = "title", foreign = true)
    private TextOptionsTab title;
    @DatabaseField(columnName = "description", foreign = true)
    private TextOptionsTab description;

    public String getBackground() {
        return background;
    }

    public TextOptionsTab getTitle() {
        return title;
    }

    public TextOptionsTab getDescription() {
        return description;
    }
}

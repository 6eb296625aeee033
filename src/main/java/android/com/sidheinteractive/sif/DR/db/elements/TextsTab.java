/*
 * Maps one row of the texts table through ORMLite, tied to a timer by the plain int id_timer.
 * TimerTab holds no collection of these rows, so nothing on a loaded TimerTab leads to its texts.
 */
package android.com.sidheinteractive.sif.DR.db.elements;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A text that a timer shows while it runs.
 */
@DatabaseTable(tableName = "texts")
public class TextsTab {

    @DatabaseField(generatedId = true, columnName = "id")
    private int id;
    @DatabaseField(columnName = "id_timer")
    private int idTimer;
    @DatabaseField(columnName = "text")
    private String text;

    public String getText() {
        return text;
    }
}

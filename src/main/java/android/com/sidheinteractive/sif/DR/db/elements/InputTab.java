/*
 * Maps one row of the inputs table through ORMLite, holding only a generated id and the integer
 * id_screen, with no accessors.
 */
package android.com.sidheinteractive.sif.DR.db.elements;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * An input of a screen.
 */
@DatabaseTable(tableName = "inputs")
public class InputTab {

    @DatabaseField(generatedId = true, columnName = "id")
    private int id;
    @DatabaseField(columnName = "id_screen")
    private int idScreen;
}

/*
 * Maps one row of the navigation table through ORMLite. Only type_step is readable; the generated
 * id has no getter, so the order of steps rests on the query that loads the rows.
 */
package android.com.sidheinteractive.sif.DR.db.elements;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One step of the navigation, in the order of the ids.
 */
@DatabaseTable(tableName = "navigation")
public class NavigationTab {

    @DatabaseField(generatedId = true, columnName = "id")
    private int id;
    @DatabaseField(columnName = "type_step")
    private String typeStep;

    public String getTypeStep() {
        return typeStep;
    }
}

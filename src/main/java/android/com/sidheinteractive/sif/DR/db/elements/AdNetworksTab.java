/*
 * Maps one row of the ad_networks table through ORMLite: an id the database generates and the
 * integer id_screen it belongs to, with no accessors.
 */
package android.com.sidheinteractive.sif.DR.db.elements;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * An ad network of a screen.
 */
@DatabaseTable(tableName = "ad_networks")
public class AdNetworksTab {

    @DatabaseField(generatedId = true, columnName = "id")
    private int id;
    @DatabaseField(columnName = "id_screen")
    private int idScreen;
}

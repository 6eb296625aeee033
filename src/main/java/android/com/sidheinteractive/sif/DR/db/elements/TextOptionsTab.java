/*
 * Maps one row of the text_options table through ORMLite: a text with its font name, integer size
 * and colour string, all exposed through getters. DialogTab, GlobalOptionsTab and ScreenTab point
 * to rows here through foreign columns, so one row can style several texts.
 */
package android.com.sidheinteractive.sif.DR.db.elements;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A text with its font, size and colour.
 */
@DatabaseTable(tableName = "text_options")
public class TextOptionsTab {

    @DatabaseField(generatedId = true, columnName = "id")
    private int id;
    @DatabaseField(columnName = "text")
    private String text;
    @DatabaseField(columnName = "font")
    private String font;
    @DatabaseField(columnName = "size")
    private int size;
    @DatabaseField(columnName = "color")
    private String color;

    public int getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public String getFont() {
        return font;
    }

    public int getSize() {
        return size;
    }

    public String getColor() {
        return color;
    }
}

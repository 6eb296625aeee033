/*
 * Maps one row of the timers table through ORMLite and exposes every column through getters.
 * ScreenTab points here through a foreign column, and rows of the texts table point back by
 * id_timer.
 */
package android.com.sidheinteractive.sif.DR.db.elements;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A timer: its length in seconds, texts, colours and the time a minus button takes.
 */
@DatabaseTable(tableName = "timers")
public class TimerTab {

    @DatabaseField(generatedId = true, columnName = "id")
    private int id;
    /**
     * Whole seconds as an int. Nothing here bounds it, so zero or negative values pass through.
     */
    @DatabaseField(columnName = "second")
    private int second;
    @DatabaseField(columnName = "title_timer")
    private String titleTimer;
    /**
     * columnName fixes every stored name, so the Java fields can be renamed without touching the
     * timers table.
     */
    @DatabaseField(columnName = "text_size_title")
    private int textSizeTitle;
    @DatabaseField(columnName = "texts_size_timer")
    private int textsSizeTimer;
    @DatabaseField(columnName = "text_color")
    private String textColor;
    @DatabaseField(columnName = "background_color")
    private String backgroundColor;
    @DatabaseField(columnName = "color")
    private String color;
    /**
     * takesTime is an int while indexTakesTime is a double, so only the second keeps fractional
     * values.
     */
    @DatabaseField(columnName = "takes_time")
    private int takesTime;
    @DatabaseField(columnName = "index_takes_time")
    private double indexTakesTime;

    public int getId() {
        return id;
    }

    public int getSecond() {
        return second;
    }

    public String getTitleTimer() {
        return titleTimer;
    }

    public int getTextSizeTitle() {
        return textSizeTitle;
    }

    public int getTextsSizeTimer() {
        return textsSizeTimer;
    }

    public String getTextColor() {
        return textColor;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public String getColor() {
        return color;
    }

    public int getTakesTime() {
        return takesTime;
    }

    public double getIndexTakesTime() {
        return indexTakesTime;
    }
}

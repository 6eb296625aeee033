/*
 * setHelper fills a static field from OpenHelperManager, getHelper hands out that field, and
 * releaseHelper gives the helper back and nulls the field.
 */
package android.com.sidheinteractive.sif.DR.db.factory;

import android.com.sidheinteractive.sif.DR.db.DataBaseHelper;
import android.content.Context;

import com.j256.ormlite.android.apptools.OpenHelperManager;

/**
 * Holds the one DataBaseHelper of the process, taken from ORMLite's OpenHelperManager.
 */
public class HelperFactory {

    private static DataBaseHelper databaseHelper;

    /**
     * Null before setHelper runs and after releaseHelper runs.
     */
    public static DataBaseHelper getHelper() {
        return databaseHelper;
    }

    public static void setHelper(Context context) {
        databaseHelper = OpenHelperManager.getHelper(context, DataBaseHelper.class);
    }

    public static void releaseHelper() {
        // OpenHelperManager counts its uses, so each setHelper call should be matched by one
        // release.
        OpenHelperManager.releaseHelper();
        databaseHelper = null;
    }
}

/*
 * Opens the app's single SQLite file through ORMLite. On first open it creates eleven tables from
 * the annotated Tab classes. When the version is raised it drops and recreates them all, and
 * onClear empties them while keeping their schema. Callers get typed DAOs from the getter methods;
 * each DAO is built against the helper's connection source the first time it is asked for and then
 * cached in a field, so later calls return the same instance. close() shuts the connection source
 * and forgets every cached DAO, so a getter called afterwards builds a new one. Schema failures
 * are logged and rethrown unchecked.
 */
package android.com.sidheinteractive.sif.DR.db;

import android.com.sidheinteractive.sif.DR.db.dao.AdNetworksDAO;
import android.com.sidheinteractive.sif.DR.db.dao.ButtonDAO;
import android.com.sidheinteractive.sif.DR.db.dao.DialogDAO;
import android.com.sidheinteractive.sif.DR.db.dao.FaultDAO;
import android.com.sidheinteractive.sif.DR.db.dao.GlobalOptionsDAO;
import android.com.sidheinteractive.sif.DR.db.dao.InputDAO;
import android.com.sidheinteractive.sif.DR.db.dao.NavigationDAO;
import android.com.sidheinteractive.sif.DR.db.dao.ScreenDAO;
import android.com.sidheinteractive.sif.DR.db.dao.TextOptionsDAO;
import android.com.sidheinteractive.sif.DR.db.dao.TextsDAO;
import android.com.sidheinteractive.sif.DR.db.dao.TimerDAO;
import android.com.sidheinteractive.sif.DR.db.elements.AdNetworksTab;
import android.com.sidheinteractive.sif.DR.db.elements.ButtonTab;
import android.com.sidheinteractive.sif.DR.db.elements.DialogTab;
import android.com.sidheinteractive.sif.DR.db.elements.FaultTab;
import android.com.sidheinteractive.sif.DR.db.elements.GlobalOptionsTab;
import android.com.sidheinteractive.sif.DR.db.elements.InputTab;
import android.com.sidheinteractive.sif.DR.db.elements.NavigationTab;
import android.com.sidheinteractive.sif.DR.db.elements.ScreenTab;
import android.com.sidheinteractive.sif.DR.db.elements.TextOptionsTab;
import android.com.sidheinteractive.sif.DR.db.elements.TextsTab;
import android.com.sidheinteractive.sif.DR.db.elements.TimerTab;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

public class DataBaseHelper extends OrmLiteSqliteOpenHelper {

    private static final String TAG = DataBaseHelper.class.getSimpleName();
    /**
     * File name given to SQLiteOpenHelper; every table below lives in this one database file.
     */
    private static final String DATABASE_NAME = "database.db";

    /**
     * SQLiteOpenHelper stores this in the file; raising it, for example from 1 to 2, makes the
     * next open call onUpgrade with oldVer 1 and newVer 2, which deletes every table and its rows
     * before rebuilding them.
     */
    private static final int DATABASE_VERSION = 1;

    /**
     * Cached DAOs, each null until its getter first builds it and set back to null by close().
     */
    private ButtonDAO buttonDao = null;
    private DialogDAO dialogDao = null;
    private FaultDAO faultDao = null;
    private GlobalOptionsDAO globalOptionsDAO = null;
    private InputDAO inputDAO = null;
    private NavigationDAO navigationDAO = null;
    private ScreenDAO screenDAO = null;
    private TextOptionsDAO textOptionsDAO = null;
    /**
     * Has no initializer, but as an object field it still starts as null, so the lazy check in
     * getTextsDao behaves like the others.
     */
    private TextsDAO textsDao;
    private TimerDAO timerDAO = null;
    private AdNetworksDAO adNetworksDAO = null;

    /**
     * The null argument is the cursor factory, so SQLite's default cursors are used.
     */
    public DataBaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void close() {
        // Closes the connection source first; clearing the fields afterwards stops DAOs bound to
        // the closed source from being handed out again.
        super.close();
        buttonDao = null;
        dialogDao = null;
        faultDao = null;
        globalOptionsDAO = null;
        inputDAO = null;
        navigationDAO = null;
        screenDAO = null;
        textOptionsDAO = null;
        textsDao = null;
        timerDAO = null;
        adNetworksDAO = null;
    }

    /**
     * Lazy pattern shared by every getter below: the DAO constructor declares SQLException, and if
     * it throws, the exception reaches the caller and the field stays null, so the next call tries
     * again.
     */
    public ButtonDAO getButtonDao() throws SQLException {
        if (buttonDao == null) {
            buttonDao = new ButtonDAO(getConnectionSource(), ButtonTab.class);
        }

        return buttonDao;
    }

    public DialogDAO getDialogDao() throws SQLException {
        if (dialogDao == null) {
            dialogDao = new DialogDAO(getConnectionSource(), DialogTab.class);
        }

        return dialogDao;
    }

    public FaultDAO getFaultDao() throws SQLException {
        if (faultDao == null) {
            faultDao = new FaultDAO(getConnectionSource(), FaultTab.class);
        }

        return faultDao;
    }

    public GlobalOptionsDAO getGlobalOptionsDao() throws SQLException {
        if (globalOptionsDAO == null) {
            globalOptionsDAO = new GlobalOptionsDAO(getConnectionSource(), GlobalOptionsTab.class);
        }

        return globalOptionsDAO;
    }

    public InputDAO getInputDao() throws SQLException {
        if (inputDAO == null) {
            inputDAO = new InputDAO(getConnectionSource(), InputTab.class);
        }

        return inputDAO;
    }

    public NavigationDAO getNavigationDao() throws SQLException {
        if (navigationDAO == null) {
            navigationDAO = new NavigationDAO(getConnectionSource(), NavigationTab.class);
        }

        return navigationDAO;
    }

    public ScreenDAO getScreenDao() throws SQLException {
        if (screenDAO == null) {
            screenDAO = new ScreenDAO(getConnectionSource(), ScreenTab.class);
        }

        return screenDAO;
    }

    public TextOptionsDAO getTextOptionsDao() throws SQLException {
        if (textOptionsDAO == null) {
            textOptionsDAO = new TextOptionsDAO(getConnectionSource(), TextOptionsTab.class);
        }

        return textOptionsDAO;
    }

    public TextsDAO getTextsDao() throws SQLException {
        if (textsDao == null) {
            textsDao = new TextsDAO(getConnectionSource(), TextsTab.class);
        }

        return textsDao;
    }

    public TimerDAO getTimerDAO() throws SQLException {
        if (timerDAO == null) {
            timerDAO = new TimerDAO(getConnectionSource(), TimerTab.class);
        }

        return timerDAO;
    }

    /**
     * Same lazy build-and-cache as the other getters, bound to the AdNetworksTab table.
     */
    public AdNetworksDAO getAdNetworksDao() throws SQLException {
        if (adNetworksDAO == null) {
            adNetworksDAO = new AdNetworksDAO(getConnectionSource(), AdNetworksTab.class);
        }

        return adNetworksDAO;
    }

    // This clears all the tables
    public void onClear() {
        // Deletes every row but keeps the tables, so the cached DAOs stay usable. The calls run
        // one after another with no transaction, so if a later table fails, the tables already
        // cleared stay empty.
        try {
            TableUtils.clearTable(connectionSource, ButtonTab.class);
            TableUtils.clearTable(connectionSource, DialogTab.class);
            TableUtils.clearTable(connectionSource, FaultTab.class);
            TableUtils.clearTable(connectionSource, GlobalOptionsTab.class);
            TableUtils.clearTable(connectionSource, InputTab.class);
            TableUtils.clearTable(connectionSource, NavigationTab.class);
            TableUtils.clearTable(connectionSource, ScreenTab.class);
            TableUtils.clearTable(connectionSource, TextOptionsTab.class);
            TableUtils.clearTable(connectionSource, TimerTab.class);
            TableUtils.clearTable(connectionSource, TextsTab.class);
            TableUtils.clearTable(connectionSource, AdNetworksTab.class);
        } catch (SQLException e) {
            // Any SQLException stops the sequence at that table; it is logged and rethrown
            // unchecked, because the caller is not made to handle a checked exception.
            Log.e(TAG, "error creating DB " + DATABASE_NAME);
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        // Called by SQLiteOpenHelper when the database has no stored version yet, that is on first
        // open; each call builds one table from the ORMLite annotations of its Tab class.
        try {
            TableUtils.createTable(connectionSource, ButtonTab.class);
            TableUtils.createTable(connectionSource, DialogTab.class);
            TableUtils.createTable(connectionSource, FaultTab.class);
            TableUtils.createTable(connectionSource, GlobalOptionsTab.class);
            TableUtils.createTable(connectionSource, InputTab.class);
            TableUtils.createTable(connectionSource, NavigationTab.class);
            TableUtils.createTable(connectionSource, ScreenTab.class);
            TableUtils.createTable(connectionSource, TextOptionsTab.class);
            TableUtils.createTable(connectionSource, TimerTab.class);
            TableUtils.createTable(connectionSource, TextsTab.class);
            TableUtils.createTable(connectionSource, AdNetworksTab.class);
        } catch (SQLException e) {
            Log.e(TAG, "error creating DB " + DATABASE_NAME);
            // onCreate overrides a method with no throws clause, so the checked SQLException has
            // to be wrapped; the RuntimeException propagates out of the database open.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int oldVer, int newVer) {
        try {
            // With ignoreErrors set to true, a missing table does not stop the drops. The same
            // drop-and-recreate runs whatever oldVer and newVer are, and all stored rows are lost
            // before onCreate rebuilds the current schema.
            TableUtils.dropTable(connectionSource, ButtonTab.class, true);
            TableUtils.dropTable(connectionSource, DialogTab.class, true);
            TableUtils.dropTable(connectionSource, FaultTab.class, true);
            TableUtils.dropTable(connectionSource, GlobalOptionsTab.class, true);
            TableUtils.dropTable(connectionSource, InputTab.class, true);
            TableUtils.dropTable(connectionSource, NavigationTab.class, true);
            TableUtils.dropTable(connectionSource, ScreenTab.class, true);
            TableUtils.dropTable(connectionSource, TextOptionsTab.class, true);
            TableUtils.dropTable(connectionSource, TimerTab.class, true);
            TableUtils.dropTable(connectionSource, TextsTab.class, true);
            TableUtils.dropTable(connectionSource, AdNetworksTab.class, true);

            // after we drop the old tables, we create the new ones
            onCreate(sqLiteDatabase, connectionSource);
        } catch (SQLException e) {
            // This catch only receives a SQLException from a dropTable call; a failure inside
            // onCreate arrives already wrapped as a RuntimeException and passes straight through.
            Log.e(TAG, "error upgrading db " + DATABASE_NAME + "from ver " + oldVer);
            throw new RuntimeException(e);
        }
    }
}

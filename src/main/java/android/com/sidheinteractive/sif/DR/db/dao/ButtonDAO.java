/*
 * DAO for button rows keyed by Integer. Besides ORMLite's inherited methods it reads every button,
 * the buttons tied to one dialog through id_dialog, or the buttons tied to one screen through
 * id_screen. Each filtered read builds and prepares a new query on every call.
 */
package android.com.sidheinteractive.sif.DR.db.dao;

import android.com.sidheinteractive.sif.DR.db.elements.ButtonTab;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.List;

public class ButtonDAO extends BaseDaoImpl<ButtonTab, Integer>{

    public ButtonDAO(ConnectionSource connectionSource, Class<ButtonTab> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    // This method will return all the buttons for a specific Dialog
    public List<ButtonTab> getButtonsDialog(int idDialog) throws SQLException {

        // The column is named as a literal string, so it has to match the name ButtonTab maps; for
        // idDialog 3 the query returns only rows whose id_dialog is 3.
        QueryBuilder<ButtonTab, Integer> queryBuilder = queryBuilder();
        Where<ButtonTab, Integer> where = queryBuilder.where();
        where.eq("id_dialog", idDialog);
        PreparedQuery<ButtonTab> prepare = queryBuilder.prepare();
        return query(prepare);
    }

    // This method will return all Buttons from a specific Android Screen
    public List<ButtonTab> getButtonsScreen(int idScreen) throws SQLException {

        // Same shape as getButtonsDialog, but it filters on id_screen; a screen with no buttons
        // gives an empty list.
        QueryBuilder<ButtonTab, Integer> queryBuilder = queryBuilder();
        Where<ButtonTab, Integer> where = queryBuilder.where();
        where.eq("id_screen", idScreen);
        PreparedQuery<ButtonTab> prepare = queryBuilder.prepare();
        return query(prepare);
    }

    // This method will return all Buttons
    public List<ButtonTab> getAllButtons() throws SQLException {
        // Loads every button row into memory in one list.
        return queryForAll();
    }
}

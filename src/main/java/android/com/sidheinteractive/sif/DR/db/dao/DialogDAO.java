package android.com.sidheinteractive.sif.DR.db.dao;

import android.com.sidheinteractive.sif.DR.db.elements.DialogTab;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.List;

/**
 * Queries for DialogTab rows by button, by screen, or by screen and moment.
 */
public class DialogDAO extends BaseDaoImpl<DialogTab, Integer> {

    public DialogDAO(ConnectionSource connectionSource, Class<DialogTab> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    // This method will return all the Dialogs from a specific Button
    public List<DialogTab> getDialogsButton(int idButton) throws SQLException {

        // Matches on the column named button, not id_button. The value compared is the button's
        // id.
        QueryBuilder<DialogTab, Integer> queryBuilder = queryBuilder();
        Where<DialogTab, Integer> where = queryBuilder.where();
        where.eq("button", idButton);
        PreparedQuery<DialogTab> prepare = queryBuilder.prepare();
        return query(prepare);
    }

    // This method will return all Dialogs from a specific Android Screen
    public List<DialogTab> getDialogsScreen(int idScreen) throws SQLException {

        // Returns the dialogs whose id_screen equals idScreen, or an empty list.
        QueryBuilder<DialogTab, Integer> queryBuilder = queryBuilder();
        Where<DialogTab, Integer> where = queryBuilder.where();
        where.eq("id_screen", idScreen);
        PreparedQuery<DialogTab> prepare = queryBuilder.prepare();
        return query(prepare);
    }

    // This method will return all Dialogs
    public List<DialogTab> getAllDialogs() throws SQLException {
        return queryForAll();
    }

    // This method will return all Dialogs that match a moment for a specific Screen
    public List<DialogTab> getDialogsMoment(int idScreen, String moment) throws SQLException {

        // Both conditions must hold: id_screen equals idScreen and moment equals the given string
        // exactly. The and() call joins the two eq clauses. Without it they stay unjoined and
        // building the query fails.
        QueryBuilder<DialogTab, Integer> queryBuilder = queryBuilder();
        Where<DialogTab, Integer> where = queryBuilder.where();
        where.eq("id_screen", idScreen);
        where.and();
        where.eq("moment", moment);
        PreparedQuery<DialogTab> prepare = queryBuilder.prepare();
        return query(prepare);
    }
}

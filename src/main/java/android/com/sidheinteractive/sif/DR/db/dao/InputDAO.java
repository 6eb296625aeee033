/*
 * DAO for input rows keyed by Integer. It adds a read of all inputs and a read of the inputs whose
 * id_screen matches one screen, next to ORMLite's inherited methods.
 */
package android.com.sidheinteractive.sif.DR.db.dao;

import android.com.sidheinteractive.sif.DR.db.elements.InputTab;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.List;

public class InputDAO extends BaseDaoImpl<InputTab, Integer>{

    public InputDAO(ConnectionSource connectionSource, Class<InputTab> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    public List<InputTab> getAllInputs() throws SQLException {
        // Returns every input row; an empty table gives an empty list.
        return queryForAll();
    }

    public List<InputTab> getInputsScreen(int idScreen) throws SQLException {

        // Binds idScreen into WHERE id_screen = ?; for idScreen 7 only rows with id_screen 7 come
        // back.
        QueryBuilder<InputTab, Integer> queryBuilder = queryBuilder();
        Where<InputTab, Integer> where = queryBuilder.where();
        where.eq("id_screen", idScreen);
        PreparedQuery<InputTab> prepare = queryBuilder.prepare();
        return query(prepare);
    }
}

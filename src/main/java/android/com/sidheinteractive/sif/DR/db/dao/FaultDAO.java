/*
 * DAO for fault rows keyed by Integer. It adds a read of the faults whose id_screen matches one
 * screen, and a read of all faults, on top of ORMLite's inherited methods.
 */
package android.com.sidheinteractive.sif.DR.db.dao;

import android.com.sidheinteractive.sif.DR.db.elements.FaultTab;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.List;

public class FaultDAO extends BaseDaoImpl<FaultTab, Integer> {

    public FaultDAO(ConnectionSource connectionSource, Class<FaultTab> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    public List<FaultTab> getFailScreen(int idScreen) throws SQLException {

        // Prepares WHERE id_screen = ? with the int bound as an argument; a screen with no faults
        // gives an empty list.
        QueryBuilder<FaultTab, Integer> queryBuilder = queryBuilder();
        Where<FaultTab, Integer> where = queryBuilder.where();
        where.eq("id_screen", idScreen);
        PreparedQuery<FaultTab> prepare = queryBuilder.prepare();
        return query(prepare);
    }

    public List<FaultTab> getAllFaults() throws SQLException {
        // Returns every fault row; an empty table gives an empty list.
        return queryForAll();
    }
}

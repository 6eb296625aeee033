/*
 * DAO for global option rows keyed by Integer; it adds a single read that returns every row.
 */
package android.com.sidheinteractive.sif.DR.db.dao;

import android.com.sidheinteractive.sif.DR.db.elements.GlobalOptionsTab;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.List;

public class GlobalOptionsDAO extends BaseDaoImpl<GlobalOptionsTab, Integer> {

    public GlobalOptionsDAO(ConnectionSource connectionSource, Class<GlobalOptionsTab> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    public List<GlobalOptionsTab> getAllGlobalOptions() throws SQLException {
        // No filter is applied, so callers get the whole table in one list.
        return queryForAll();
    }
}

/*
 * DAO for navigation rows keyed by Integer; its one added read returns the whole table.
 */
package android.com.sidheinteractive.sif.DR.db.dao;

import android.com.sidheinteractive.sif.DR.db.elements.NavigationTab;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.List;

public class NavigationDAO extends BaseDaoImpl<NavigationTab, Integer> {

    public NavigationDAO(ConnectionSource connectionSource, Class<NavigationTab> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    public List<NavigationTab> getAllNavigations() throws SQLException {
        // Unfiltered read; an empty table gives an empty list.
        return queryForAll();
    }
}

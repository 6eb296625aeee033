/*
 * DAO for ad network rows keyed by Integer. It inherits ORMLite's generic create, read, update and
 * delete methods and adds two reads: every row, or the rows whose id_screen column equals a given
 * screen id.
 */
package android.com.sidheinteractive.sif.DR.db.dao;

import android.com.sidheinteractive.sif.DR.db.elements.AdNetworksTab;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.List;

public class AdNetworksDAO extends BaseDaoImpl<AdNetworksTab, Integer> {

    public AdNetworksDAO(ConnectionSource connectionSource, Class<AdNetworksTab> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    //Get all ad networks
    public List<AdNetworksTab> getAllAdNetworks() throws SQLException{
        return queryForAll();
    }

    //Get ad networks screen
    public List<AdNetworksTab> getAdNetworksScreen(int idScreen) throws SQLException{
        // Builds SELECT with WHERE id_screen = ?, binding the int as an argument; a screen id with
        // no rows gives an empty list, not null.
        QueryBuilder<AdNetworksTab, Integer> queryBuilder = queryBuilder();
        Where<AdNetworksTab, Integer> where = queryBuilder.where();
        where.eq("id_screen", idScreen);
        PreparedQuery<AdNetworksTab> prepare = queryBuilder.prepare();
        return query(prepare);
    }
}

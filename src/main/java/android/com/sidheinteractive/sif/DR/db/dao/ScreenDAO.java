package android.com.sidheinteractive.sif.DR.db.dao;

import android.com.sidheinteractive.sif.DR.db.elements.ScreenTab;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.List;

/**
 * Queries for ScreenTab rows.
 */
public class ScreenDAO extends BaseDaoImpl<ScreenTab, Integer>{


    public ScreenDAO(ConnectionSource connectionSource, Class<ScreenTab> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    // This method will return all the Android Screens that are from a specific Type
    public List<ScreenTab> getScreensType(String type) throws SQLException {

        // The type string is compared against the id_screen column. Rows come back only where that
        // column equals the given string, otherwise the list is empty.
        QueryBuilder<ScreenTab, Integer> queryBuilder = queryBuilder();
        Where<ScreenTab, Integer> where = queryBuilder.where();
        where.eq("id_screen", type);
        PreparedQuery<ScreenTab> prepare = queryBuilder.prepare();
        return query(prepare);
    }

    // This method will return all the Android Screens
    public List<ScreenTab> getAllScreens() throws SQLException {

        return queryForAll();
    }
}

/*
 * DAO for text option rows keyed by Integer. It adds a read filtered on the id column and a read
 * of every row, next to ORMLite's inherited methods.
 */
package android.com.sidheinteractive.sif.DR.db.dao;

import android.com.sidheinteractive.sif.DR.db.elements.TextOptionsTab;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.List;

public class TextOptionsDAO extends BaseDaoImpl<TextOptionsTab, Integer>{

    public TextOptionsDAO(ConnectionSource connectionSource, Class<TextOptionsTab> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    // This method will return the TextOptions with a specific id
    public List<TextOptionsTab> getTextOptionsID(int id) throws SQLException {

        // Filters on the id column but still returns a list, so a caller wanting one record reads
        // the first element and has to handle an empty list; for id 5 with no such row the list is
        // empty.
        QueryBuilder<TextOptionsTab, Integer> queryBuilder = queryBuilder();
        Where<TextOptionsTab, Integer> where = queryBuilder.where();
        where.eq("id", id);
        PreparedQuery<TextOptionsTab> prepare = queryBuilder.prepare();
        return query(prepare);
    }

    public List<TextOptionsTab> getAllTextOptions() throws SQLException {
        return queryForAll();
    }
}

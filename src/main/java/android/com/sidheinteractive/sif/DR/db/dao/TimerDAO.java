/*
 * DAO for timer rows keyed by Integer. It adds a lookup filtered on the id column and a read of
 * every timer, next to ORMLite's inherited methods.
 */
package android.com.sidheinteractive.sif.DR.db.dao;

import android.com.sidheinteractive.sif.DR.db.elements.TimerTab;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.List;

public class TimerDAO extends BaseDaoImpl<TimerTab, Integer>{

    public TimerDAO(ConnectionSource connectionSource, Class<TimerTab> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    // This method will return the Timer with a certain ID
    public List<TimerTab> getTimerID(int id) throws SQLException{

        // Returns a list rather than a single object, so callers check that it is not empty before
        // reading the first element; for id 2 only rows whose id is 2 are included.
        QueryBuilder<TimerTab, Integer> queryBuilder = queryBuilder();
        Where<TimerTab, Integer> where = queryBuilder.where();
        where.eq("id", id);
        PreparedQuery<TimerTab> prepare = queryBuilder.prepare();
        return query(prepare);
    }

    // This method will return all the Timers
    public List<TimerTab> getAllTimers() throws SQLException{

        // Unfiltered read; an empty table gives an empty list.
        return queryForAll();
    }
}

/*
 * DAO for text rows keyed by Integer. It adds a read of the texts linked to one timer through
 * id_timer, and a read of all texts.
 */
package android.com.sidheinteractive.sif.DR.db.dao;

import android.com.sidheinteractive.sif.DR.db.elements.TextsTab;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.List;

public class TextsDAO extends BaseDaoImpl<TextsTab, Integer>{
    public TextsDAO(ConnectionSource connectionSource, Class<TextsTab> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    // This method will return all the Texts from a particular Timer
    public List<TextsTab> getTextTimer(int idTimer) throws SQLException {

        // Prepares WHERE id_timer = ? with the int bound; a timer with no texts gives an empty
        // list.
        QueryBuilder<TextsTab, Integer> queryBuilder = queryBuilder();
        Where<TextsTab, Integer> where = queryBuilder.where();
        where.eq("id_timer", idTimer);
        PreparedQuery<TextsTab> prepare = queryBuilder.prepare();
        return query(prepare);
    }

    // This method will return all the Texts
    public List<TextsTab> getAllTexts() throws SQLException {

        // Returns every text row in one list.
        return queryForAll();
    }
}

// Stands in for LitePal's ClusterQuery (org.litepal.crud): a query built by DataSupport.where(...), with an
// optional order, that finds, counts or sums rows.
package org.litepal.crud;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.tablemanager.Connector;

import java.util.Arrays;
import java.util.List;

public class ClusterQuery {
    final String selection;
    final String[] selectionArgs;
    String orderBy;

    ClusterQuery(String... conditions) {
        if (conditions == null || conditions.length == 0) {
            selection = null;
            selectionArgs = null;
        } else {
            selection = conditions[0];
            selectionArgs = conditions.length > 1 ? Arrays.copyOfRange(conditions, 1, conditions.length) : null;
        }
    }

    /** Orders the result by column (SQL ORDER BY text, e.g. "supplier_id" or "name desc"). */
    public ClusterQuery order(String column) {
        orderBy = column;
        return this;
    }

    public <T> List<T> find(Class<T> modelClass) {
        return DataSupport.query(modelClass, selection, selectionArgs, orderBy);
    }

    public int count(Class<?> modelClass) {
        SQLiteDatabase db = Connector.getDatabase(modelClass);
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM " + Connector.getTableName(modelClass) + where(), selectionArgs);
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }

    /** The sum of column over the matching rows as columnType (int, long, float or double); 0 over no rows. */
    @SuppressWarnings("unchecked")
    public <T> T sum(Class<?> modelClass, String column, Class<T> columnType) {
        SQLiteDatabase db = Connector.getDatabase(modelClass);
        Cursor cursor = db.rawQuery("SELECT SUM(" + column + ") FROM " + Connector.getTableName(modelClass) + where(),
                selectionArgs);
        try {
            boolean has = cursor.moveToFirst() && !cursor.isNull(0);
            if (columnType == int.class || columnType == Integer.class) {
                return (T) Integer.valueOf(has ? cursor.getInt(0) : 0);
            } else if (columnType == long.class || columnType == Long.class) {
                return (T) Long.valueOf(has ? cursor.getLong(0) : 0L);
            } else if (columnType == float.class || columnType == Float.class) {
                return (T) Float.valueOf(has ? cursor.getFloat(0) : 0f);
            }
            return (T) Double.valueOf(has ? cursor.getDouble(0) : 0d);
        } finally {
            cursor.close();
        }
    }

    private String where() {
        return selection == null ? "" : " WHERE " + selection;
    }
}

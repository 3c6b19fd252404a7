// Stands in for LitePal's DataSupport (org.litepal.crud): the base of stored classes (save, delete) and the
// static finders, counters, updates and deletes over their tables. Values go in as SQL parameters.
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import org.litepal.tablemanager.Connector;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class DataSupport {
    private static final String TAG = "DataSupport";

    /** The row id once saved or found. */
    private long baseObjId;

    /**
     * Inserts this object (or updates its row when it already has one) and sets its id; false when the
     * database refuses it.
     */
    public boolean save() {
        try {
            SQLiteDatabase db = Connector.getDatabase(getClass());
            String table = Connector.getTableName(getClass());
            ContentValues values = toValues(this);
            long id = currentId();
            if (id > 0 && db.update(table, values, "id = ?", new String[]{String.valueOf(id)}) > 0) {
                assignId(id);
                return true;
            }
            id = db.insertOrThrow(table, null, values);
            assignId(id);
            return true;
        } catch (SQLiteException e) {
            Log.e(TAG, "save failed", e);
            return false;
        }
    }

    /** Deletes this object's row; the number of rows deleted. */
    public int delete() {
        long id = currentId();
        if (id <= 0) {
            return 0;
        }
        // In this stub only this class's row is removed, while the library also deletes the rows
        // of associated models that refer to it.
        int rows = delete(getClass(), id);
        baseObjId = 0;
        return rows;
    }

    /**
     * The library's findAll also takes optional ids to fetch only those rows, which this stub does
     * not offer.
     */
    public static <T> List<T> findAll(Class<T> modelClass) {
        return query(modelClass, null, null, null);
    }

    /** conditions: a where clause with "?" placeholders, then one value for each. */
    public static ClusterQuery where(String... conditions) {
        return new ClusterQuery(conditions);
    }

    public static int count(Class<?> modelClass) {
        return new ClusterQuery().count(modelClass);
    }

    public static int delete(Class<?> modelClass, long id) {
        return Connector.getDatabase(modelClass).delete(Connector.getTableName(modelClass), "id = ?",
                new String[]{String.valueOf(id)});
    }

    /** conditions: as in where(...); none deletes every row. */
    public static int deleteAll(Class<?> modelClass, String... conditions) {
        ClusterQuery q = new ClusterQuery(conditions);
        return Connector.getDatabase(modelClass).delete(Connector.getTableName(modelClass), q.selection, q.selectionArgs);
    }

    /** Writes values (column name to value) into the row with id. */
    public static int update(Class<?> modelClass, ContentValues values, long id) {
        return Connector.getDatabase(modelClass).update(Connector.getTableName(modelClass), values, "id = ?",
                new String[]{String.valueOf(id)});
    }

    static <T> List<T> query(Class<T> modelClass, String selection, String[] args, String orderBy) {
        SQLiteDatabase db = Connector.getDatabase(modelClass);
        Cursor cursor = db.query(Connector.getTableName(modelClass), null, selection, args, null, null,
                orderBy == null ? "id" : orderBy + ", id");
        List<T> result = new ArrayList<>();
        try {
            Map<String, Field> fields = Connector.getColumns(modelClass);
            Constructor<T> constructor = modelClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            String[] names = cursor.getColumnNames();
            while (cursor.moveToNext()) {
                T item = constructor.newInstance();
                for (int i = 0; i < names.length; i++) {
                    Field f = fields.get(names[i].toLowerCase(java.util.Locale.US));
                    if (f != null && !cursor.isNull(i)) {
                        f.set(item, read(cursor, i, f.getType()));
                    }
                }
                if (item instanceof DataSupport) {
                    ((DataSupport) item).assignId(cursor.getLong(cursor.getColumnIndexOrThrow("id")));
                }
                result.add(item);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot read " + modelClass.getName(), e);
        } finally {
            cursor.close();
        }
        return result;
    }

    private static Object read(Cursor cursor, int i, Class<?> type) {
        if (type == String.class) {
            return cursor.getString(i);
        } else if (type == int.class || type == Integer.class) {
            return cursor.getInt(i);
        } else if (type == long.class || type == Long.class) {
            return cursor.getLong(i);
        } else if (type == short.class || type == Short.class) {
            return cursor.getShort(i);
        } else if (type == byte.class || type == Byte.class) {
            return (byte) cursor.getInt(i);
        } else if (type == boolean.class || type == Boolean.class) {
            return cursor.getInt(i) != 0;
        } else if (type == float.class || type == Float.class) {
            return cursor.getFloat(i);
        }
        return cursor.getDouble(i);
    }

    private static ContentValues toValues(Object item) {
        ContentValues values = new ContentValues();
        try {
            for (Map.Entry<String, Field> e : Connector.getColumns(item.getClass()).entrySet()) {
                Object v = e.getValue().get(item);
                if (v == null) {
                    values.putNull(e.getKey());
                } else if (v instanceof Boolean) {
                    values.put(e.getKey(), (Boolean) v ? 1 : 0);
                } else if (v instanceof String) {
                    values.put(e.getKey(), (String) v);
                } else if (v instanceof Double || v instanceof Float) {
                    values.put(e.getKey(), ((Number) v).doubleValue());
                } else {
                    values.put(e.getKey(), ((Number) v).longValue());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    /** The class's own numeric "id" field when it has one and it is set, else the saved row id. */
    private long currentId() {
        Field f = idField();
        if (f != null) {
            try {
                Object id = f.get(this);
                if (id != null && ((Number) id).longValue() > 0) {
                    return ((Number) id).longValue();
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return baseObjId;
    }

    private void assignId(long id) {
        baseObjId = id;
        Field f = idField();
        if (f != null) {
            try {
                if (f.getType() == int.class || f.getType() == Integer.class) {
                    f.set(this, (int) id);
                } else {
                    f.set(this, id);
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private Field idField() {
        for (Class<?> c = getClass(); c != null && c != DataSupport.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                // In this stub only a field named id, in any case, is taken as the key, while the
                // library also accepts _id.
                if (f.getName().equalsIgnoreCase("id") && Arrays.asList(int.class, long.class, Integer.class,
                        Long.class).contains(f.getType())) {
                    f.setAccessible(true);
                    return f;
                }
            }
        }
        return null;
    }
}

// Stands in for LitePal's Connector (org.litepal.tablemanager): opens the app's SQLite database and creates a
// table per stored class (its persistable fields as columns, plus an "id" key) the first time the class is used.
package org.litepal.tablemanager;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.litepal.LitePalApplication;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class Connector {
    private static final String DB_NAME = "litepal.db";
    private static SQLiteOpenHelper helper;
    private static Context helperContext;
    private static final Set<String> readyTables = new HashSet<>();
    private static final Map<Class<?>, Map<String, Field>> columns = new HashMap<>();

    /** The writable database of the application. */
    public static synchronized SQLiteDatabase getDatabase() {
        Context context = LitePalApplication.getContext();
        if (helper == null || helperContext != context) {
            helperContext = context;
            readyTables.clear();
            // This stub uses the fixed name litepal.db, version 1 and empty onCreate and
            // onUpgrade. The library takes the name, version and mapped classes from litepal.xml
            // and upgrades the tables when the version rises.
            helper = new SQLiteOpenHelper(context, DB_NAME, null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        return helper.getWritableDatabase();
    }

    /** The database with the table of modelClass created (or given its missing columns). */
    public static synchronized SQLiteDatabase getDatabase(Class<?> modelClass) {
        SQLiteDatabase db = getDatabase();
        String table = getTableName(modelClass);
        if (readyTables.add(table)) {
            Set<String> existing = new HashSet<>();
            Cursor cursor = db.rawQuery("PRAGMA table_info(" + table + ")", null);
            try {
                while (cursor.moveToNext()) {
                    existing.add(cursor.getString(cursor.getColumnIndexOrThrow("name")).toLowerCase(Locale.US));
                }
            } finally {
                cursor.close();
            }
            Map<String, Field> fields = getColumns(modelClass);
            if (existing.isEmpty()) {
                StringBuilder sql = new StringBuilder("CREATE TABLE ").append(table)
                        .append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
                for (Map.Entry<String, Field> e : fields.entrySet()) {
                    sql.append(", ").append(e.getKey()).append(' ').append(sqlType(e.getValue().getType()));
                }
                db.execSQL(sql.append(')').toString());
            } else {
                // Existing tables only gain columns here, so a field removed from the class keeps
                // its column, whereas the library drops such columns on upgrade.
                for (Map.Entry<String, Field> e : fields.entrySet()) {
                    if (!existing.contains(e.getKey())) {
                        db.execSQL("ALTER TABLE " + table + " ADD COLUMN " + e.getKey() + " " + sqlType(e.getValue().getType()));
                    }
                }
            }
        }
        return db;
    }

    public static String getTableName(Class<?> modelClass) {
        return modelClass.getSimpleName().toLowerCase(Locale.US);
    }

    /**
     * The persistable fields of modelClass and its superclasses (primitives, their boxes and String; not static
     * or transient; not "id") by column name: the field name in lower case.
     */
    public static synchronized Map<String, Field> getColumns(Class<?> modelClass) {
        Map<String, Field> result = columns.get(modelClass);
        if (result == null) {
            result = new HashMap<>();
            List<Class<?>> chain = new ArrayList<>();
            for (Class<?> c = modelClass; c != null && c != Object.class
                    && !c.getName().equals("org.litepal.crud.DataSupport"); c = c.getSuperclass()) {
                chain.add(c);
            }
            for (Class<?> c : chain) {
                for (Field f : c.getDeclaredFields()) {
                    int mod = f.getModifiers();
                    String name = f.getName().toLowerCase(Locale.US);
                    if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic()
                            || sqlType(f.getType()) == null || name.equals("id") || result.containsKey(name)) {
                        continue;
                    }
                    f.setAccessible(true);
                    result.put(name, f);
                }
            }
            columns.put(modelClass, result);
        }
        return result;
    }

    /** The column type of a field type, or null when it is not stored. */
    private static String sqlType(Class<?> type) {
        if (type == String.class) {
            return "TEXT";
        }
        if (type == int.class || type == long.class || type == short.class || type == byte.class
                || type == boolean.class || type == Integer.class || type == Long.class || type == Short.class
                || type == Byte.class || type == Boolean.class) {
            return "INTEGER";
        }
        if (type == double.class || type == float.class || type == Double.class || type == Float.class) {
            return "REAL";
        }
        // This stub does not store java.util.Date fields, though the library does.
        return null;
    }
}

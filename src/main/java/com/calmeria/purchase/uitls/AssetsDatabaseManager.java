/*
 * Keeps one process-wide manager that hands out read-only SQLite databases copied from assets.
 * getManager returns null until initManager has run. getDatabase reuses an open handle from the
 * name map, or else copies the asset if its file is missing and opens the file. closeDatabase
 * drops the handle, so the next getDatabase opens the file again.
 */
package com.calmeria.purchase.uitls;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Opens SQLite databases shipped in assets: the first time, the asset is copied to the app's
 * databases folder; the opened databases are kept by name until closed.
 */
public class AssetsDatabaseManager {

    private static AssetsDatabaseManager instance;

    private final Context context;
    private final Map<String, SQLiteDatabase> databases = new HashMap<>();

    private AssetsDatabaseManager(Context context) {
        this.context = context;
    }

    public static void initManager(Context context) {
        if (instance == null) {
            // Holding the application context keeps the long-lived singleton from referencing an
            // Activity.
            instance = new AssetsDatabaseManager(context.getApplicationContext());
        }
    }

    public static AssetsDatabaseManager getManager() {
        return instance;
    }

    public SQLiteDatabase getDatabase(String dbfile) {
        SQLiteDatabase db = databases.get(dbfile);
        if (db != null && db.isOpen()) {
            return db;
        }
        File file = context.getDatabasePath(dbfile);
        // An existing file is never copied over, so a changed asset is not picked up once the file
        // is there.
        if (!file.exists() && !copyAsset(dbfile, file)) {
            return null;
        }
        db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        databases.put(dbfile, db);
        return db;
    }

    public void closeDatabase(String dbfile) {
        SQLiteDatabase db = databases.remove(dbfile);
        if (db != null) {
            db.close();
        }
    }

    private boolean copyAsset(String dbfile, File file) {
        file.getParentFile().mkdirs();
        // The copy goes to a .tmp file that is renamed only at the end, so an interrupted copy
        // never leaves a partial file at the real path.
        File tmp = new File(file.getPath() + ".tmp");
        try (InputStream in = context.getAssets().open(dbfile); OutputStream out = new FileOutputStream(tmp)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            tmp.delete();
            return false;
        }
        return tmp.renameTo(file);
    }
}

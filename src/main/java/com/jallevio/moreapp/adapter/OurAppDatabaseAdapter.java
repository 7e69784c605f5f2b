/*
 * Keeps the app list in one SQLite table, hot_apps, with a TEXT column for each name in COLUMNS
 * and an autoincrement _id that records insertion order. replaceAll writes a new list,
 * getAllDataWithHotApps reads it back in that order, and getRecordFoundOrNot counts the rows. Each
 * of the three calls closes the helper when done, and the next call opens the database again.
 */
package com.jallevio.moreapp.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.jallevio.moreapp.Beans.AllHotAppDataBens;

import java.util.ArrayList;
import java.util.List;

/**
 * The maker's apps as last loaded from the server, kept in one SQLite table so that the promos
 * still show them when the server cannot be reached.
 */
public class OurAppDatabaseAdapter extends SQLiteOpenHelper {
    private static final String TABLE = "hot_apps";
    /**
     * The order here is the argument order of the AllHotAppDataBens constructor. Both the read and
     * the write loop match them by position, so a new column must go at the same place in all
     * three.
     */
    private static final String[] COLUMNS = {"a_id", "app_name", "package_name", "short_discription",
            "logo", "primary_logo", "promo_banner"};

    public OurAppDatabaseAdapter(Context context) {
        super(context, "our_apps.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // String.join puts " TEXT, " between the names, giving "a_id TEXT, app_name TEXT, ...
        // promo_banner" with the last " TEXT" added after it.
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + String.join(" TEXT, ", COLUMNS) + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public ArrayList<AllHotAppDataBens> getAllDataWithHotApps() {
        ArrayList<AllHotAppDataBens> apps = new ArrayList<>();
        // Ordering by _id returns the apps in the order replaceAll inserted them, which is the
        // order of its list.
        try (Cursor c = getReadableDatabase().query(TABLE, COLUMNS, null, null, null, null, "_id")) {
            while (c.moveToNext()) {
                apps.add(new AllHotAppDataBens(c.getString(0), c.getString(1), c.getString(2),
                        c.getString(3), c.getString(4), c.getString(5), c.getString(6)));
            }
        } finally {
            close();
        }
        return apps;
    }

    public int getRecordFoundOrNot() {
        try (Cursor c = getReadableDatabase().rawQuery("SELECT COUNT(*) FROM " + TABLE, null)) {
            // COUNT(*) always yields one row, so moveToFirst succeeds on an empty table and the
            // result is 0.
            c.moveToFirst();
            return c.getInt(0);
        } finally {
            close();
        }
    }

    /**
     * Replaces every stored app with the given list, in one transaction.
     */
    public void replaceAll(List<AllHotAppDataBens> apps) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            // The delete and the inserts share one transaction. If anything throws before
            // setTransactionSuccessful, endTransaction rolls it all back and the old list stays.
            db.delete(TABLE, null, null);
            for (AllHotAppDataBens app : apps) {
                ContentValues values = new ContentValues();
                String[] fields = {app.getAId(), app.getAppName(), app.getPackageName(), app.getShortDiscription(),
                        app.getLogo(), app.getPrimaryLogos(), app.getPromoBanner()};
                for (int i = 0; i < COLUMNS.length; i++) {
                    values.put(COLUMNS[i], fields[i]);
                }
                db.insert(TABLE, null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            close();
        }
    }
}

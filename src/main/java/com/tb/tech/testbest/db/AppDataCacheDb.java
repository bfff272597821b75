package com.tb.tech.testbest.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tb.tech.testbest.MyApplication;

/**
 * A cache of JSON text per user, e.g. the practice test in progress (type "protice_test"), so it
 * can be resumed.
 */
public class AppDataCacheDb extends SQLiteOpenHelper {

    private static final String DB_NAME = "app_data_cache.db";
    private static final int DB_VERSION = 1;

    private static final String TABLE_CACHE = "data_cache";
    private static final String COLUMN_DATA_ID = "data_id";
    private static final String COLUMN_USER_ID = "user_id";
    private static final String COLUMN_TYPE = "type";
    private static final String COLUMN_NAME = "name";
    private static final String COLUMN_JSON = "json";

    public AppDataCacheDb() {
        super(MyApplication.getApplication(), DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_CACHE + " (" + COLUMN_DATA_ID + " TEXT, "
                + COLUMN_USER_ID + " TEXT, " + COLUMN_TYPE + " TEXT, " + COLUMN_NAME + " TEXT, "
                + COLUMN_JSON + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CACHE);
        onCreate(db);
    }

    /**
     * Adds one row: the cached item's id, its owner, its type, its name and its JSON.
     */
    public void addDataCache(String dataId, String userId, String type, String name, String json) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_DATA_ID, dataId);
        values.put(COLUMN_USER_ID, userId);
        values.put(COLUMN_TYPE, type);
        values.put(COLUMN_NAME, name);
        values.put(COLUMN_JSON, json);
        SQLiteDatabase db = getWritableDatabase();
        db.insert(TABLE_CACHE, null, values);
        db.close();
    }

    /**
     * The JSON of the user's last cached item of this type, or null when there is none.
     */
    public String getDataCache(String type, String userId) {
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.query(TABLE_CACHE, new String[]{COLUMN_JSON},
                COLUMN_TYPE + " = ? AND " + COLUMN_USER_ID + " = ?", new String[]{type, userId},
                null, null, "rowid DESC", "1");
        String json = null;
        if (cursor.moveToFirst()) {
            json = cursor.getString(0);
        }
        cursor.close();
        db.close();
        return json;
    }

    /**
     * Removes every row of this type that belongs to the user.
     */
    public void deleteAllCache(String type, String userId) {
        SQLiteDatabase db = getWritableDatabase();
        db.delete(TABLE_CACHE, COLUMN_TYPE + " = ? AND " + COLUMN_USER_ID + " = ?",
                new String[]{type, userId});
        db.close();
    }
}

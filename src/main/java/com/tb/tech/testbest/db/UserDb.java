package com.tb.tech.testbest.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.tb.tech.testbest.MyApplication;
import com.tb.tech.testbest.entity.UserInfo;

/**
 * The users who signed in on this device, each stored as its JSON under its id. The one saved
 * last is the signed-in user.
 */
public class UserDb extends SQLiteOpenHelper {

    private static final String DB_NAME = "user.db";
    private static final int DB_VERSION = 1;

    private static final String TABLE_USER = "user";
    private static final String COLUMN_ID = "id";
    private static final String COLUMN_JSON = "json";

    public UserDb() {
        super(MyApplication.getApplication(), DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_USER + " (" + COLUMN_ID + " TEXT PRIMARY KEY, "
                + COLUMN_JSON + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_USER);
        onCreate(db);
    }

    /**
     * Saves the user, replacing an earlier row with the same id; the user saved becomes the
     * current one.
     */
    public void addUser(UserInfo user) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_ID, user.getId());
        values.put(COLUMN_JSON, new Gson().toJson(user));
        SQLiteDatabase db = getWritableDatabase();
        db.insertWithOnConflict(TABLE_USER, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        db.close();
    }

    public boolean hasUser(String id) {
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.query(TABLE_USER, new String[]{COLUMN_ID}, COLUMN_ID + " = ?",
                new String[]{id}, null, null, null);
        boolean has = cursor.moveToFirst();
        cursor.close();
        db.close();
        return has;
    }

    /**
     * The user saved last (a replaced row gets the newest rowid), or null when there is none.
     */
    public UserInfo getCurrentUser() {
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.query(TABLE_USER, new String[]{COLUMN_JSON}, null, null, null, null,
                "rowid DESC", "1");
        UserInfo user = null;
        if (cursor.moveToFirst()) {
            user = new Gson().fromJson(cursor.getString(0), UserInfo.class);
        }
        cursor.close();
        db.close();
        return user;
    }

    public void deleteAllUser() {
        SQLiteDatabase db = getWritableDatabase();
        db.delete(TABLE_USER, null, null);
        db.close();
    }
}

package com.brabevel.watercamera.SQL;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.brabevel.watercamera.AD.MyApp;

/**
 * The app's one database: the crop records, the photo history and the saved works.
 */
public class DBHelper extends SQLiteOpenHelper {
    private static DBHelper sInstance;

    private DBHelper() {
        super(MyApp.getContext(), "watercamera.db", null, 1);
    }

    public static synchronized SQLiteDatabase db() {
        if (sInstance == null) {
            sInstance = new DBHelper();
        }
        return sInstance.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE img_src (id INTEGER PRIMARY KEY AUTOINCREMENT, link TEXT)");
        db.execSQL("CREATE TABLE history (id INTEGER PRIMARY KEY AUTOINCREMENT, imgpath TEXT)");
        db.execSQL("CREATE TABLE draw (id INTEGER PRIMARY KEY AUTOINCREMENT, img_path TEXT, draw_path TEXT, src_path TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}

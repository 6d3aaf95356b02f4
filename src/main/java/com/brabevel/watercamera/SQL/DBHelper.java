package com.brabevel.watercamera.SQL;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.brabevel.watercamera.AD.MyApp;

/**
 * The app's one database: the crop records, the photo history and the saved works.
 */
public class DBHelper extends SQLiteOpenHelper {
    private static DBHelper sInstance;
    private final MyApp mApp;

    private DBHelper(MyApp app) {
        super(app, "watercamera.db", null, 1);
        mApp = app;
    }

    /**
     * The database of the running application (a new application instance opens its own).
     */
    public static synchronized SQLiteDatabase db() {
        if (sInstance == null || sInstance.mApp != MyApp.getInstance()) {
            sInstance = new DBHelper(MyApp.getInstance());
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

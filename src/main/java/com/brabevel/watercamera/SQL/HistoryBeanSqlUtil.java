/*
 * Inserts, lists and deletes photo-history rows in the "history" table of the shared DBHelper
 * database; each row holds only an image path.
 */
package com.brabevel.watercamera.SQL;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class HistoryBeanSqlUtil {
    private static final HistoryBeanSqlUtil sInstance = new HistoryBeanSqlUtil();

    public static HistoryBeanSqlUtil getInstance() {
        return sInstance;
    }

    public void add(HistoryBean bean) {
        ContentValues values = new ContentValues();
        values.put("imgpath", bean.getImgpath());
        DBHelper.db().insert("history", null, values);
    }

    public List<HistoryBean> searchAll() {
        List<HistoryBean> list = new ArrayList<>();
        // Ordering by id lists the oldest photo first, and only the path column is read.
        try (Cursor cursor = DBHelper.db().query("history", new String[]{"imgpath"}, null, null, null, null, "id")) {
            while (cursor.moveToNext()) {
                HistoryBean bean = new HistoryBean();
                bean.setImgpath(cursor.getString(0));
                list.add(bean);
            }
        }
        return list;
    }

    public void delByID(String imgpath) {
        // Matches on imgpath, so every row with that path is removed in one call, duplicates
        // included; an unknown path changes nothing.
        DBHelper.db().delete("history", "imgpath = ?", new String[]{imgpath});
    }
}

/*
 * Inserts, lists and deletes saved crop records in the "img_src" table of the shared DBHelper
 * database; each row holds only the picture's path, under "link".
 */
package com.brabevel.watercamera.SQL;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class ImgSrcBeanSqlUtil {
    private static final ImgSrcBeanSqlUtil sInstance = new ImgSrcBeanSqlUtil();

    public static ImgSrcBeanSqlUtil getInstance() {
        return sInstance;
    }

    public void add(ImgSrcBean bean) {
        ContentValues values = new ContentValues();
        values.put("link", bean.getLink());
        DBHelper.db().insert("img_src", null, values);
    }

    public List<ImgSrcBean> searchAll() {
        List<ImgSrcBean> list = new ArrayList<>();
        // Ordering by the autoincrement id lists the oldest crop first.
        try (Cursor cursor = DBHelper.db().query("img_src", new String[]{"link"}, null, null, null, null, "id")) {
            while (cursor.moveToNext()) {
                ImgSrcBean bean = new ImgSrcBean();
                bean.setLink(cursor.getString(0));
                list.add(bean);
            }
        }
        return list;
    }

    public void delByID(String link) {
        // Removes every row whose link equals the argument, duplicates included; a link that is
        // not stored changes nothing.
        DBHelper.db().delete("img_src", "link = ?", new String[]{link});
    }
}

/*
 * Inserts, lists and clears saved works in the "draw" table of the shared DBHelper database. After
 * each insert or full delete it posts a ChangDrawBean on the default EventBus, so subscribers can
 * reload their lists.
 */
package com.brabevel.watercamera.Bean.SQL;

import android.content.ContentValues;
import android.database.Cursor;

import com.brabevel.watercamera.Bean.ChangDrawBean;
import com.brabevel.watercamera.SQL.DBHelper;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The saved works. Every change is posted as a ChangDrawBean.
 */
public class DrawBeanSqlUtil {
    /**
     * Eagerly created and stateless; every call reaches the database through DBHelper.db().
     */
    private static final DrawBeanSqlUtil sInstance = new DrawBeanSqlUtil();

    public static DrawBeanSqlUtil getInstance() {
        return sInstance;
    }

    public void add(DrawBean bean) {
        ContentValues values = new ContentValues();
        values.put("img_path", bean.getImgPath());
        values.put("draw_path", bean.getDrawPath());
        values.put("src_path", bean.getSrcPath());
        DBHelper.db().insert("draw", null, values);
        EventBus.getDefault().post(new ChangDrawBean());
    }

    /**
     * Every work, in the order they were added.
     */
    public List<DrawBean> searchAllRange() {
        List<DrawBean> list = new ArrayList<>();
        // Ordering by the autoincrement id gives insertion order, and try-with-resources closes
        // the cursor even if a read throws.
        try (Cursor cursor = DBHelper.db().query("draw", new String[]{"id", "img_path", "draw_path", "src_path"},
                null, null, null, null, "id")) {
            while (cursor.moveToNext()) {
                // The indexes follow the projection above: 0 id, 1 img_path, 2 draw_path, 3
                // src_path.
                list.add(new DrawBean(cursor.getLong(0), cursor.getString(1), cursor.getString(2), cursor.getString(3)));
            }
        }
        return list;
    }

    public void delAll() {
        DBHelper.db().delete("draw", null, null);
        // Posted after the delete as well, so an empty table also reaches the subscribers.
        EventBus.getDefault().post(new ChangDrawBean());
    }
}

/*
 * Shows one saved work in full. It loads every work from the database, reverses the list so that
 * index 0 is the newest, and decodes the picture at the index passed as "position".
 */
package com.brabevel.watercamera.Activity;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import com.brabevel.watercamera.Bean.SQL.DrawBean;
import com.brabevel.watercamera.Bean.SQL.DrawBeanSqlUtil;
import com.brabevel.watercamera.R;

import java.util.Collections;
import java.util.List;

/**
 * Shows one saved work. "position" indexes the works as MainActivity lists them, newest first.
 */
public class ImgPreActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_img_pre);
        InfoTitle.bind(this, "作品预览");
        ImageView img = (ImageView) findViewById(R.id.id_pre_img);
        List<DrawBean> list = DrawBeanSqlUtil.getInstance().searchAllRange();
        Collections.reverse(list);
        int position = getIntent().getIntExtra("position", 0);
        // An index past the end, such as 5 when only 3 works exist, leaves the image empty instead
        // of throwing.
        if (position < list.size()) {
            img.setImageBitmap(BitmapFactory.decodeFile(list.get(position).getImgPath()));
        }
    }
}

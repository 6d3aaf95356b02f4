/*
 * Takes a photo through the image library's camera, stamps it with watermark text and saves it to
 * the album. The text is built by watermark() from stored preferences and is used twice: as a live
 * preview in mIdWaterText on each onResume, and drawn into the photo by stamp(). After a
 * successful save, a history row is added, WaterActivity opens with the path under "water", and
 * this screen finishes. A failed decode or write shows an error toast and leaves the screen open.
 */
package com.brabevel.watercamera.Camera;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.brabevel.imgsdklibrary.PhotoSDK.YYImgSDK;
import com.brabevel.watercamera.Activity.BaseActivity;
import com.brabevel.watercamera.Activity.WaterActivity;
import com.brabevel.watercamera.Activity.WatermarkAcitvity;
import com.brabevel.watercamera.R;
import com.brabevel.watercamera.SQL.HistoryBean;
import com.brabevel.watercamera.SQL.HistoryBeanSqlUtil;
import com.brabevel.watercamera.Util.DataUtil;
import com.brabevel.watercamera.Util.TimeUtils;
import com.brabevel.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.brabevel.yyviewsdklibrary.View.TitleBarView;

/**
 * Watermark camera: the device's camera takes the photo, which is stamped with the stored
 * watermark (time in the stored "format", then place and particulars once the user wrote them, in
 * "color" from x/y in the photo's pixels), saved into the album, recorded as history and shown in
 * WaterActivity.
 */
public class CameraWaterActivity extends BaseActivity {
    /**
     * Protected, so subclasses can reach these views once super.onCreate has assigned them.
     */
    protected TitleBarView mIdTitleCamera;
    protected TextView mIdWaterText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_photo);
        mIdTitleCamera = (TitleBarView) findViewById(R.id.id_title_camera);
        mIdWaterText = (TextView) findViewById(R.id.id_water_text);
        mIdTitleCamera.setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onBackClick(View v) {
                finish();
            }

            @Override
            public void onTitleClick(View v) {

            }

            @Override
            public void onMenuClick(View v) {
                startActivity(new Intent(CameraWaterActivity.this, WatermarkAcitvity.class));
            }
        });
        findViewById(R.id.id_shutter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YYImgSDK.getInstance(CameraWaterActivity.this).camera("", (isOk, msg, imageBeans) -> {
                    if (isOk) {
                        // The callback uses only the first returned image. decodeFile gives null
                        // for an unreadable file, and save() turns that into the failure toast.
                        save(BitmapFactory.decodeFile(imageBeans.get(0).getImagePath()));
                    }
                });
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The settings may have changed in WatermarkAcitvity.
        mIdWaterText.setText(watermark(System.currentTimeMillis()));
        // With no stored colour, getIntData returns 0, which is fully transparent, so the preview
        // text is invisible.
        mIdWaterText.setTextColor(DataUtil.getIntData(this, "color"));
    }

    private String watermark(long time) {
        String text = TimeUtils.formatLike(DataUtil.getStringData(this, "format"), time);
        // Place and particulars are appended only once this flag is set, so the text has either
        // one line or three.
        if (DataUtil.getFirstVersionData(this)) {
            text += "\n" + DataUtil.getStringData(this, "place") + "\n" + DataUtil.getStringData(this, "particulars");
        }
        return text;
    }

    protected Bitmap stamp(Bitmap photo) {
        // The mutable ARGB_8888 copy is what Canvas draws on; the decoded photo itself is left
        // unchanged.
        Bitmap bitmap = photo.copy(Bitmap.Config.ARGB_8888, true);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(DataUtil.getIntData(this, "color"));
        // The size scales with width: a 3000 px photo gets 120 px text, and anything narrower than
        // 600 px uses the 24 px minimum.
        paint.setTextSize(Math.max(24, bitmap.getWidth() / 25f));
        Canvas canvas = new Canvas(bitmap);
        String[] lines = watermark(System.currentTimeMillis()).split("\n");
        float lineHeight = paint.getTextSize() * 1.3f;
        float width = 0;
        for (String line : lines) {
            width = Math.max(width, paint.measureText(line));
        }
        // The stored place, moved in where the lines would leave the photo.
        float x = Math.max(0, Math.min(DataUtil.getIntData(this, "x"), bitmap.getWidth() - width));
        // This is the first line's baseline, clamped from above so the last line stays on the
        // photo and from below so the first line's top does too. With 3 lines at size 120, the
        // limit is the height minus descent minus 312. When the text is taller than the photo, the
        // lower bound wins and the bottom lines are cut.
        float y = Math.max(-paint.ascent(), Math.min(DataUtil.getIntData(this, "y"),
                bitmap.getHeight() - paint.descent() - (lines.length - 1) * lineHeight));
        for (String line : lines) {
            canvas.drawText(line, x, y, paint);
            y += lineHeight;
        }
        return bitmap;
    }

    private void save(Bitmap photo) {
        // A null photo skips stamping and takes the empty-path branch below.
        String path = photo == null ? "" : DataUtil.saveBitmap(stamp(photo));
        if (TextUtils.isEmpty(path)) {
            ToastUtil.err("保存失败！");
            return;
        }
        HistoryBean historyBean = new HistoryBean();
        historyBean.setImgpath(path);
        HistoryBeanSqlUtil.getInstance().add(historyBean);
        Intent intent = new Intent(this, WaterActivity.class);
        intent.putExtra("water", path);
        startActivity(intent);
        // Finishing takes this screen off the back stack, so back from WaterActivity does not
        // return here.
        finish();
    }
}

/*
 * Stand-in for the maker's watermark editor (yywaterimgviewlibrary): the editor is not rebuilt;
 * the current date and time are stamped at the bottom left of a copy, which is handed back.
 */
package com.brabevel.yywaterimgviewlibrary.SDK;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class YYWaterViewSDK {
    private static final YYWaterViewSDK sInstance = new YYWaterViewSDK();

    public interface OnMarkListener {
        void result(boolean success, Bitmap bitmap);
    }

    public static YYWaterViewSDK getInstance() {
        return sInstance;
    }

    public void startMarkByBitmap(Context context, Bitmap bitmap, OnMarkListener listener) {
        if (bitmap == null) {
            listener.result(false, null);
            return;
        }
        Bitmap copy = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setShadowLayer(2, 1, 1, Color.BLACK);
        paint.setTextSize(Math.max(12, copy.getWidth() / 18f));
        String text = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
        new Canvas(copy).drawText(text, paint.getTextSize() / 2, copy.getHeight() - paint.getTextSize() / 2, paint);
        listener.result(true, copy);
    }
}

/*
 * Stand-in for the maker's crop library (yycutsdklibrary): crops the picture at once, without an
 * editor: the largest centred square, the inscribed oval (outside it transparent), or the largest
 * centred 4:3 rectangle.
 */
package com.brabevel.yycutsdklibrary.SDK;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

public class YYCutSDK {
    private static final YYCutSDK sInstance = new YYCutSDK();

    public enum CutShape {
        Squar, Oval, Rect
    }

    public interface OnYYCutListener {
        void result(boolean isOk, String msg, Bitmap bitmap);
    }

    public static YYCutSDK getInstance(Context context) {
        return sInstance;
    }

    public void cut(String path, boolean showUI, CutShape shape, OnYYCutListener listener) {
        Bitmap src = BitmapFactory.decodeFile(path);
        if (src == null) {
            listener.result(false, "图片读取失败", null);
            return;
        }
        int w = src.getWidth();
        int h = src.getHeight();
        Bitmap result;
        if (shape == CutShape.Squar) {
            int side = Math.min(w, h);
            result = Bitmap.createBitmap(src, (w - side) / 2, (h - side) / 2, side, side);
        } else if (shape == CutShape.Rect) {
            int cw = Math.min(w, h * 4 / 3);
            int ch = cw * 3 / 4;
            result = Bitmap.createBitmap(src, (w - cw) / 2, (h - ch) / 2, cw, ch);
        } else {
            result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setShader(new BitmapShader(src, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            new Canvas(result).drawOval(0, 0, w, h, paint);
        }
        listener.result(true, "", result);
    }
}

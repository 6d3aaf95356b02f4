/*
 * Stand-in for the maker's mosaic editor (yymosaicviewlibrary): the editor is not rebuilt; the
 * whole picture is pixelated on a copy (blocks of a twentieth of its longer side, each the colour
 * of its centre), which is handed back.
 */
package com.brabevel.yymosaicviewlibrary.SDK;

import android.content.Context;
import android.graphics.Bitmap;

public class YYMosaicViewSDK {
    private static final YYMosaicViewSDK sInstance = new YYMosaicViewSDK();

    public interface OnMarkListener {
        void result(boolean success, Bitmap bitmap);
    }

    public static YYMosaicViewSDK getInstance() {
        return sInstance;
    }

    public void startMarkByBitmap(Context context, Bitmap bitmap, OnMarkListener listener) {
        if (bitmap == null) {
            listener.result(false, null);
            return;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int block = Math.max(2, Math.max(w, h) / 20);
        int[] src = new int[w * h];
        int[] pixels = new int[w * h];
        bitmap.getPixels(src, 0, w, 0, 0, w, h);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int cx = Math.min(w - 1, x / block * block + block / 2);
                int cy = Math.min(h - 1, y / block * block + block / 2);
                pixels[y * w + x] = src[cy * w + cx];
            }
        }
        Bitmap copy = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        copy.setPixels(pixels, 0, w, 0, 0, w, h);
        listener.result(true, copy);
    }
}

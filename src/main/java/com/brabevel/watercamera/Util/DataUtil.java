package com.brabevel.watercamera.Util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;

import com.brabevel.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.brabevel.yyviewsdklibrary.YYSDK;

import java.io.File;

/**
 * The app's settings, kept in the private "DataUtil" preferences file, and the album helpers.
 */
public class DataUtil {
    private static final String NAME = "DataUtil";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * True until the user accepts the agreement.
     */
    public static boolean getFisrtTip(Context context) {
        return sp(context).getBoolean("fisrtTip", true);
    }

    public static void setFisrtTip(Context context, boolean value) {
        sp(context).edit().putBoolean("fisrtTip", value).commit();
    }

    /**
     * True until MainActivity first starts.
     */
    public static boolean getFisrtData(Context context) {
        return sp(context).getBoolean("fisrtData", true);
    }

    public static void setFisrtData(Context context, boolean value) {
        sp(context).edit().putBoolean("fisrtData", value).commit();
    }

    /**
     * True once the user has written a place or particulars, which the watermark then carries.
     */
    public static boolean getFirstVersionData(Context context) {
        return sp(context).getBoolean("firstVersion", false);
    }

    public static void setFirstVersionData(Context context, boolean value) {
        sp(context).edit().putBoolean("firstVersion", value).commit();
    }

    public static void setStringData(Context context, String value, String key) {
        sp(context).edit().putString(key, value).commit();
    }

    public static String getStringData(Context context, String key) {
        return sp(context).getString(key, "");
    }

    public static void setIntData(Context context, int value, String key) {
        sp(context).edit().putInt(key, value).commit();
    }

    public static int getIntData(Context context, String key) {
        return sp(context).getInt(key, 0);
    }

    /**
     * Saves the bitmap into the phone's album folder and returns the file's path, or "" when
     * nothing could be written. A bitmap with alpha is kept as PNG, any other as JPEG.
     */
    public static String saveBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return "";
        }
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "WaterCamera");
        String name = TimeUtils.createID() + (bitmap.hasAlpha() ? ".png" : ".jpg");
        return ImgUtil.saveBitmpToFile(bitmap, new File(dir, name));
    }

    /**
     * Tells the user where saveBitmap put the picture, or that nothing was saved.
     */
    public static void toastSaved(String path) {
        if (TextUtils.isEmpty(path)) {
            ToastUtil.err("保存失败！");
        } else {
            YYSDK.toast(YYSDK.YToastEnum.success, "保存成功：" + path);
        }
    }

    /**
     * Draws a laid-out view into a bitmap of its size.
     */
    public static Bitmap viewToBitmap(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}

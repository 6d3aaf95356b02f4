package com.brabevel.watercamera.Util;

import android.graphics.Bitmap;
import android.os.Environment;

import com.brabevel.watercamera.AD.MyApp;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Writes pictures into files.
 */
public class ImgUtil {

    /**
     * Saves the bitmap as a JPEG named name into the app's own picture folder; returns its path.
     */
    public static String saveBitmpToAPPFile(Bitmap bitmap, String name) {
        File dir = MyApp.getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = MyApp.getContext().getFilesDir();
        }
        return saveBitmpToFile(bitmap, new File(dir, name + ".jpg"));
    }

    /**
     * Saves the bitmap into the file, as PNG (alpha kept) when its name ends with ".png" and as
     * JPEG otherwise; returns the file's path, or "" when it could not be written.
     */
    public static String saveBitmpToFile(Bitmap bitmap, File file) {
        if (bitmap == null) {
            return "";
        }
        file.getParentFile().mkdirs();
        boolean png = file.getName().toLowerCase().endsWith(".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 95, out)) {
                return file.getAbsolutePath();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}

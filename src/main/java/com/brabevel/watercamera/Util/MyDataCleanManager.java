/*
 * Measures and empties the app's internal and external cache folders. Sizes are summed recursively
 * over files and shown in the largest unit that stays under 1024.
 */
package com.brabevel.watercamera.Util;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * The size of the app's caches, and their clearing.
 */
public class MyDataCleanManager {

    public static String getTotalCacheSize(Context context) {
        // getExternalCacheDir is null when external storage is unavailable, and size() counts that
        // as 0.
        double size = size(context.getCacheDir()) + size(context.getExternalCacheDir());
        String[] units = {"B", "KB", "MB", "GB"};
        int unit = 0;
        // Divides by 1024 while it can, stopping at GB: 1536000 bytes becomes 1500 KB, then
        // "1.46MB".
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.2f%s", size, units[unit]);
    }

    public static void clearAllCache(Context context) {
        delete(context.getCacheDir());
        delete(context.getExternalCacheDir());
    }

    private static long size(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        // A folder adds only its children; for a plain file listFiles is null, which ends the
        // recursion.
        long size = file.isFile() ? file.length() : 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += size(child);
            }
        }
        return size;
    }

    /**
     * Deletes everything the folder holds; the folder itself stays.
     */
    private static void delete(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children != null) {
            for (File child : children) {
                // The child is emptied first, because File.delete fails on a folder that still
                // holds files.
                delete(child);
                child.delete();
            }
        }
    }
}

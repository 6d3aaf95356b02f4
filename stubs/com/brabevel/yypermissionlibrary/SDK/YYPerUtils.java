/*
 * Stand-in for the maker's permission library (yypermissionlibrary): asks Android for the camera
 * or storage permission through PermissionActivity and answers with the outcome.
 */
package com.brabevel.yypermissionlibrary.SDK;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.widget.Toast;

public class YYPerUtils {
    private static final String[] CAMERA = {Manifest.permission.CAMERA};
    private static final String[] STORAGE = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
            ? new String[]{Manifest.permission.READ_MEDIA_IMAGES}
            : new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public static void camera(Activity activity, String reason, OnPerListener listener) {
        request(activity, CAMERA, reason, listener);
    }

    public static void cameraThree(Activity activity, String reason, OnPerListener listener) {
        request(activity, CAMERA, reason, listener);
    }

    public static void sd(Activity activity, String reason, OnPerListener listener) {
        request(activity, STORAGE, reason, listener);
    }

    public static void sdMIThree(Activity activity, String reason, OnPerListener listener) {
        request(activity, STORAGE, reason, listener);
    }

    public static boolean isXiaoMi() {
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * Answers at once when Android has granted every permission; otherwise shows the reason and
     * asks.
     */
    private static void request(Activity activity, String[] permissions, String reason, OnPerListener listener) {
        boolean granted = true;
        for (String permission : permissions) {
            granted &= activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            listener.result(true, "");
            return;
        }
        Toast.makeText(activity, reason, Toast.LENGTH_LONG).show();
        PermissionActivity.sListener = listener;
        activity.startActivity(new Intent(activity, PermissionActivity.class)
                .putExtra(PermissionActivity.PERMISSIONS, permissions));
    }
}

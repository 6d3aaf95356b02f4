/*
 * Stand-in for the maker's picture library (imgsdklibrary): the picker lists the pictures in the
 * device's photo folders; the camera is the device's camera app (see CaptureActivity).
 */
package com.brabevel.imgsdklibrary.PhotoSDK;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.brabevel.imgsdklibrary.data.ImageBean;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class YYImgSDK {
    private final Context mContext;

    public interface OnPicListener {
        void result(boolean isOk, String msg, List<ImageBean> imageBeans);
    }

    private YYImgSDK(Context context) {
        mContext = context;
    }

    public static YYImgSDK getInstance(Context context) {
        return new YYImgSDK(context);
    }

    /**
     * Lets the user pick one of the pictures in the device's photo folders.
     */
    public void chosePic(String title, boolean showCamera, int max, OnPicListener listener) {
        List<String> paths = new ArrayList<>();
        for (String type : new String[]{Environment.DIRECTORY_DCIM, Environment.DIRECTORY_PICTURES}) {
            collect(Environment.getExternalStoragePublicDirectory(type), paths);
        }
        Collections.sort(paths);
        String[] names = new String[paths.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = new File(paths.get(i)).getName();
        }
        new AlertDialog.Builder(mContext)
                .setTitle(paths.isEmpty() ? "没有图片" : "选择图片")
                .setItems(names, (dialog, which) -> {
                    List<ImageBean> beans = new ArrayList<>();
                    beans.add(new ImageBean(paths.get(which)));
                    listener.result(true, "", beans);
                })
                .setOnCancelListener(dialog -> listener.result(false, "取消", new ArrayList<>()))
                .show();
    }

    private static void collect(File dir, List<String> paths) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName().toLowerCase();
            if (file.isDirectory()) {
                collect(file, paths);
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png") || name.endsWith(".webp")) {
                paths.add(file.getAbsolutePath());
            }
        }
    }

    /**
     * Hands over to the device's camera app and answers with the picture it took.
     */
    public void camera(String title, OnPicListener listener) {
        CaptureActivity.sListener = listener;
        mContext.startActivity(new Intent(mContext, CaptureActivity.class));
    }
}

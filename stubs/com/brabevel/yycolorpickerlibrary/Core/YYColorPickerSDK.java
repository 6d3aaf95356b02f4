/*
 * Stand-in for the maker's colour-picker library (yycolorpickerlibrary): a dialog of a few named
 * colours and the default one; the pick is handed back with a readable name and its hex value.
 */
package com.brabevel.yycolorpickerlibrary.Core;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;

public class YYColorPickerSDK {
    private static final YYColorPickerSDK sInstance = new YYColorPickerSDK();
    private static final String[] NAMES = {"默认", "白色", "黑色", "红色", "黄色", "绿色", "蓝色"};
    private static final int[] COLORS = {0, Color.WHITE, Color.BLACK, Color.RED, Color.YELLOW, Color.GREEN, Color.BLUE};

    public interface OnColorListener {
        void result(int color, String data);
    }

    public static YYColorPickerSDK getInstance() {
        return sInstance;
    }

    public void choseColor(Context context, int defaultColor, boolean cancelable, OnColorListener listener) {
        new AlertDialog.Builder(context)
                .setTitle("选择颜色")
                .setCancelable(cancelable)
                .setItems(NAMES, (dialog, which) -> {
                    int color = which == 0 ? defaultColor : COLORS[which];
                    listener.result(color, NAMES[which] + String.format(" #%08X", color));
                })
                .show();
    }
}

/*
 * Lets an activity's content draw under a transparent status bar, and pads a chosen view down by
 * the bar's height so it sits below the bar again.
 */
package com.brabevel.watercamera.Util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.WindowManager;

/**
 * Content drawn under a see-through status bar.
 */
public class StateBarUtil {

    public static void immersive(Activity activity) {
        // Clearing the translucent flag and enabling system bar backgrounds are both needed for
        // setStatusBarColor to take effect.
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        activity.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    /**
     * Pads the view's top by the status bar's height, so it sits below the bar.
     */
    public static void setPadding(Context context, View view) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // If the system dimen is missing, the height is 0 and the padding stays as it was. Each
        // call adds the height again, so two calls push the view down twice.
        int height = id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + height,
                view.getPaddingRight(), view.getPaddingBottom());
    }
}

/*
 * Builds the app's dialogs. createDailog shows a title-less Dialog holding the given layout and
 * returns it, so the caller can find its views and dismiss it. showSureDialog shows an AlertDialog
 * whose buttons report false or true to a listener, and its shorter overload always makes the
 * dialog cancelable.
 */
package com.brabevel.watercamera.Util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.Window;

/**
 * The app's dialogs.
 */
public class LayoutDialogUtil {

    /**
     * Shows a dialog of the layout and returns it.
     */
    public static Dialog createDailog(Context context, int layoutId) {
        Dialog dialog = new Dialog(context);
        // Must run before setContentView, because Android throws when a window feature is
        // requested after content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layoutId);
        dialog.show();
        return dialog;
    }

    public static void showSureDialog(Context context, String title, String content, boolean showLeft,
                                      boolean showRight, String leftText, String rightText,
                                      OnResultClickListener listener) {
        showSureDialog(context, true, title, content, showLeft, showRight, leftText, rightText, listener);
    }

    /**
     * A question with two buttons: the left one answers false, the right one true.
     */
    public static void showSureDialog(Context context, boolean cancelable, String title, String content,
                                      boolean showLeft, boolean showRight, String leftText,
                                      String rightText, final OnResultClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(content)
                .setCancelable(cancelable);
        // When a button is hidden, its answer can never arrive. Cancelling with back, while
        // cancelable, calls the listener neither way.
        if (showLeft) {
            builder.setNegativeButton(leftText, (dialog, which) -> listener.result(false));
        }
        if (showRight) {
            builder.setPositiveButton(rightText, (dialog, which) -> listener.result(true));
        }
        builder.show();
    }

    public interface OnResultClickListener {
        void result(boolean isTrue);
    }
}

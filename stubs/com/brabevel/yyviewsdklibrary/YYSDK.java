/*
 * Stand-in for the maker's view and dialog library (yyviewsdklibrary), which no registry serves:
 * the members the app calls, done plainly with Android's own dialogs, popups and toasts.
 */
package com.brabevel.yyviewsdklibrary;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.Toast;

import com.brabevel.yyviewsdklibrary.Dialog.core.XDialog;
import com.brabevel.yyviewsdklibrary.Dialog.interfaces.OnInputConfirmListener;
import com.brabevel.yyviewsdklibrary.Dialog.interfaces.OnSelectListener;
import com.brabevel.yyviewsdklibrary.Dialog.interfaces.OnViewBack;

public class YYSDK {
    private static final YYSDK sInstance = new YYSDK();
    private static Context sContext;

    public enum YToastEnum {
        success, err, warn
    }

    public static YYSDK getInstance() {
        return sInstance;
    }

    /**
     * The app hands its context over once, when it starts.
     */
    public void init(Application application) {
        sContext = application;
    }

    public static void toast(YToastEnum type, String text) {
        Toast.makeText(sContext, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * The picture shown large; a tap closes it.
     */
    public void showBigImg(Activity activity, ImageView from, Bitmap bitmap, boolean cancelable) {
        final XDialog dialog = new XDialog(activity);
        ImageView big = new ImageView(activity);
        big.setBackgroundColor(Color.BLACK);
        big.setImageBitmap(bitmap);
        big.setOnClickListener(v -> dialog.dismiss());
        dialog.setContentView(big, new ViewGroup.LayoutParams(-1, -1));
        dialog.setCancelable(cancelable);
        dialog.show();
    }

    /**
     * A menu of the items (with their icons, if given) anchored on the view.
     */
    public void showPopup(Activity activity, String[] items, int[] icons, View anchor, OnSelectListener listener) {
        PopupMenu popup = new PopupMenu(activity, anchor);
        for (int i = 0; i < items.length; i++) {
            popup.getMenu().add(0, i, i, items[i]).setIcon(icons == null ? 0 : icons[i]);
        }
        popup.setOnMenuItemClickListener(item -> {
            listener.onSelect(item.getItemId(), items[item.getItemId()]);
            return true;
        });
        popup.show();
    }

    public void showBottomListMenu(Activity activity, String title, String[] items, OnSelectListener listener) {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setItems(items, (d, which) -> listener.onSelect(which, items[which]))
                .create();
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.show();
    }

    public void showEdit(Activity activity, String title, String hint, String text, OnInputConfirmListener listener) {
        final EditText edit = new EditText(activity);
        edit.setHint(hint);
        edit.setText(text);
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setView(edit)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (d, which) -> listener.onConfirm(edit.getText().toString()))
                .show();
    }

    /**
     * A dialog of the layout, handed back with its view.
     */
    public void showDefine(Activity activity, boolean cancelable, boolean cancelOnTouchOutside, int layoutId, OnViewBack back) {
        XDialog dialog = new XDialog(activity);
        View view = View.inflate(activity, layoutId, null);
        dialog.setContentView(view);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        dialog.show();
        back.result(dialog, view);
    }

    /**
     * The app-signature check. No signing key exists here, so it always refuses.
     */
    public boolean isRightSign(SignEnum sign) {
        return false;
    }

    /**
     * The share service is not rebuilt: the app's share text goes to the system share sheet.
     */
    public void jumpShareList(Activity activity) {
        share(activity);
    }

    public void jumpShareSDK(Activity activity) {
        share(activity);
    }

    private void share(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, activity.getApplicationInfo().loadLabel(activity.getPackageManager())
                + " market://details?id=" + activity.getPackageName());
        activity.startActivity(Intent.createChooser(intent, "分享到"));
    }
}

package com.brabevel.watercamera;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.brabevel.watercamera.Activity.FirstActivity;
import com.brabevel.yyviewsdklibrary.YYSDK;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests do as the user and as the device.
 */
public class TestSupport {

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * The user accepts the agreement on the first start, as FirstActivity asks.
     */
    static void agree() {
        FirstActivity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((CheckBox) dialog.findViewById(R.id.id_checkbox)).setChecked(true);
        dialog.findViewById(R.id.tv_sure).performClick();
        next(first);
    }

    /**
     * The host starts version B on a fresh install: nothing agreed, and a new process in which the
     * view library has had no context before the application starts.
     */
    static void freshInstall() {
        YYSDK.getInstance().init(null);
        app().onCreate();
    }

    static void grantCameraAndStorage() {
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES);
    }

    static <T extends Activity> T start(Class<T> cls, Intent intent) {
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return activity;
    }

    static <T extends Activity> T start(Class<T> cls) {
        return start(cls, new Intent(app(), cls));
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A JPEG (or PNG) of a light background with a dark square in the middle, saved into the
     * device's picture folder where the pickers find it.
     */
    static File picture(String name, int width, int height) throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        File file = new File(dir, name);
        write(file, subject(width, height));
        return file;
    }

    static Bitmap subject(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(235, 235, 235));
        for (int y = height / 4; y < height * 3 / 4; y++) {
            for (int x = width / 4; x < width * 3 / 4; x++) {
                bitmap.setPixel(x, y, Color.rgb(20, 30, 40));
            }
        }
        return bitmap;
    }

    static void write(File file, Bitmap bitmap) throws Exception {
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(file.getName().endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 95, out);
        }
    }

    static Bitmap decode(String path) {
        return BitmapFactory.decodeFile(path);
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static AlertDialog alert() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static void pick(int item) {
        shadowOf(alert()).clickOnItem(item);
        idle();
    }

    static void answer(boolean right) {
        alert().getButton(right ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
    }

    /**
     * Types the text into the open edit dialog and confirms.
     */
    static void type(String text) {
        ((EditText) shadowOf(alert()).getView()).setText(text);
        answer(true);
    }

    static void popup(int item) {
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(item));
        idle();
    }

    /**
     * The n-th part of a TitleBarView: 0 back, 1 title, 2 menu.
     */
    static TextView bar(Activity activity, int id, int part) {
        return (TextView) ((ViewGroup) activity.findViewById(id)).getChildAt(part);
    }

    static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    static String nextClass(Activity activity) {
        Intent intent = next(activity);
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /**
     * The device's camera app: writes a picture into the file it was given and answers OK.
     */
    static void playCamera(Activity capture, Bitmap shot) throws Exception {
        ShadowActivity.IntentForResult request = shadowOf(capture).getNextStartedActivityForResult();
        android.net.Uri uri = request.intent.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = capture.getContentResolver().openOutputStream(uri)) {
            shot.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        shadowOf(capture).receiveResult(request.intent, Activity.RESULT_OK, null);
        idle();
    }
}

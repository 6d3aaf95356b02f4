/*
 * Checks that the manifest's launch intent names FirstActivity and that starting it shows a
 * dialog. It then paints the activity's window, a dimming layer and the dialog centred on top into
 * a single bitmap. The bitmap is written as a PNG, and its path is printed.
 */
package com.brabevel.watercamera;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.brabevel.watercamera.Activity.FirstActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The start: the launcher activity from the manifest, started as Android starts it (through the
 * app's Application class), with what it shows saved as target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @Test
    public void launcherShowsTheAgreement() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Resolved through the package manager from the manifest's launcher entry, not built by
        // hand, so the test fails if the launcher activity changes.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(FirstActivity.class.getName(), launch.getComponent().getClassName());
        // setup() takes the activity through create, start and resume, so a dialog shown during
        // startup already exists.
        Activity activity = Robolectric.buildActivity(FirstActivity.class, launch).setup().get();
        // Fails with a NullPointerException rather than an assertion if no dialog was shown.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        View screen = activity.getWindow().getDecorView();
        View dialogView = dialog.getWindow().getDecorView();
        // Sized to the activity's decor view, which has been laid out by setup().
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        // A 0x99 alpha, 153 of 255, darkens the screen beneath the dialog before the dialog is
        // drawn.
        canvas.drawColor(0x99000000);
        // Offsets by half the size difference so the dialog is drawn centred over the screen.
        canvas.translate((screen.getWidth() - dialogView.getWidth()) / 2f, (screen.getHeight() - dialogView.getHeight()) / 2f);
        dialogView.draw(canvas);
        // A relative path, so the file lands under the test run's working directory.
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Start screen saved to " + png.getAbsolutePath());
    }
}

/*
 * Drives RemoveBgActivity under Robolectric with native graphics. Each screen test opens the
 * activity on a generated picture through the "imgPath" extra and polls until the loading view is
 * gone. It then clicks a background mode and samples the result bitmap at a corner, which is
 * background, and at the centre, which is the dark square and must keep its exact colour. Saving
 * is checked through the rows DrawBeanSqlUtil returns, and bad input through the latest toast and
 * the finishing state. The last test calls YYRemoveBgSDK directly, from initialize to release,
 * without the screen.
 */
package com.brabevel.watercamera;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.brabevel.watercamera.Activity.RemoveBgActivity;
import com.brabevel.watercamera.Bean.SQL.DrawBeanSqlUtil;
import com.yy.removebg.YYRemoveBgSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileWriter;
import java.util.function.BooleanSupplier;

import static com.brabevel.watercamera.TestSupport.*;
import static org.junit.Assert.*;

/**
 * Background removal: the screen on a picture with a dark subject on a light background, and the
 * SDK's calls, with the stand-in model from the app's assets.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RemoveBgTest {

    /**
     * Returns only after the first processing pass, so callers can read the default transparent
     * result at once.
     */
    private static RemoveBgActivity open(String path) throws Exception {
        RemoveBgActivity activity = start(RemoveBgActivity.class, new Intent(app(), RemoveBgActivity.class).putExtra("imgPath", path));
        // Without this wait, result() could read the image view before the worker thread has
        // posted its bitmap.
        await(activity);
        return activity;
    }

    /**
     * Lets the worker thread finish and the screen take its result.
     */
    private static void await(RemoveBgActivity activity) throws Exception {
        // The wait also ends when the activity is finishing, so a screen that closes on a bad
        // picture stops the poll instead of running out its rounds.
        await(() -> activity.findViewById(R.id.id_loading).getVisibility() == View.GONE || activity.isFinishing());
    }

    /**
     * Polls up to 400 rounds of 25 ms, about ten seconds, and fails with "still processing" if the
     * condition never holds.
     */
    private static void await(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 400; i++) {
            Thread.sleep(25);
            // The worker's result reaches the views only through the main looper, so the looper is
            // run before each check.
            idle();
            if (done.getAsBoolean()) {
                return;
            }
        }
        fail("still processing");
    }

    /**
     * Saving ends the screen, so waiting for isFinishing is what tells the test the file and its
     * row have been written.
     */
    private static void save(RemoveBgActivity activity) throws Exception {
        activity.findViewById(R.id.id_save).performClick();
        await(activity::isFinishing);
    }

    /**
     * The cast assumes the result view always holds a BitmapDrawable once processing has finished.
     */
    private static Bitmap result(RemoveBgActivity activity) {
        return ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.id_img_result)).getDrawable()).getBitmap();
    }

    /**
     * Shared by the mode buttons: each click starts a new pass, and the wait makes sure the
     * returned bitmap is that pass's output.
     */
    private static Bitmap click(RemoveBgActivity activity, int id) throws Exception {
        activity.findViewById(id).performClick();
        await(activity);
        return result(activity);
    }

    /**
     * The colour subject() paints into the centre square; results compare it ORed with 0xFF000000,
     * so the pixel must also be fully opaque.
     */
    private static final int SUBJECT = Color.rgb(20, 30, 40);

    @Test
    public void everyModeKeepsTheSubjectAndReplacesTheBackground() throws Exception {
        agree();
        // For 120 by 120, the square covers 30 to 89 on both axes, so (60, 60) lies in the subject
        // and (2, 2) in the light background. The .png name makes write() store it losslessly, so
        // exact colours survive.
        RemoveBgActivity activity = open(picture("subject.png", 120, 120).getPath());
        Bitmap transparent = result(activity);
        // The default mode clears the background to alpha 0.
        assertEquals(0, Color.alpha(transparent.getPixel(2, 2)));
        assertEquals(0xFF000000 | SUBJECT, transparent.getPixel(60, 60));

        Bitmap white = click(activity, R.id.id_btn_white);
        assertEquals(Color.WHITE, white.getPixel(2, 2));
        assertEquals(0xFF000000 | SUBJECT, white.getPixel(60, 60));

        // The solid button opens a colour list; item 3 is the one the next assertion expects to
        // come out red.
        activity.findViewById(R.id.id_btn_solid).performClick();
        pick(3);
        await(activity);
        assertEquals(Color.RED, result(activity).getPixel(2, 2));
        assertEquals(0xFF000000 | SUBJECT, result(activity).getPixel(60, 60));

        // a preset tapped while the gradient is made is ignored, as the buttons are
        activity.findViewById(R.id.id_btn_gradient).performClick();
        ((ViewGroup) activity.findViewById(R.id.id_gradient_container)).getChildAt(3).performClick();
        // A single wait covers both taps; the preset tap at index 3 landed while the gradient pass
        // was still running.
        await(activity);
        Bitmap gradient = result(activity);
        // The preview still starts with the colour the gradient was made with, showing that the
        // later preset tap had no effect.
        assertEquals(0xFFFF6B6B, ((GradientDrawable) activity.findViewById(R.id.id_gradient_preview).getBackground()).getColors()[0]);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.id_gradient_panel).getVisibility());
        // The top row is compared as a number within 0x030303 of the start colour, so slight
        // rounding in the low channels still passes.
        assertEquals(0xFFFF6B6B, gradient.getPixel(2, 0), 0x030303);
        // Top row y = 0 and bottom row y = 119 differ, so the gradient runs vertically.
        assertNotEquals(gradient.getPixel(2, 0), gradient.getPixel(2, 119));
        assertEquals(0xFF000000 | SUBJECT, gradient.getPixel(60, 60));

        // The host's RenderScript computes no blur here: only the kept subject can be checked.
        Bitmap blur = click(activity, R.id.id_btn_blur);
        // Choosing blur shows the radius panel.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.id_blur_panel).getVisibility());
        assertEquals(0xFF000000 | SUBJECT, blur.getPixel(60, 60));
        // so is the radius bar while a blur is made
        activity.findViewById(R.id.id_btn_blur).performClick();
        // The second blur click has started a new pass, so the drag below arrives while a blur is
        // being made.
        SeekBar bar = activity.findViewById(R.id.id_seek_blur);
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // A down and then an up at the bar's right end, width - 1, at half its height: a tap
            // that would move a live bar to its maximum.
            bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, bar.getWidth() - 1, bar.getHeight() / 2f, 0));
        }
        await(activity);
        // The progress is still 9, so the touch while busy did not move the bar.
        assertEquals(9, bar.getProgress());
    }

    @Test
    public void savingWritesPngWithAlphaOrJpegAndAddsAWork() throws Exception {
        agree();
        // An 80 by 80 picture; pixel (1, 1) lies in its background, outside the square from 20 to
        // 59.
        String path = picture("save.png", 80, 80).getPath();
        RemoveBgActivity activity = open(path);
        save(activity);
        // The first saved work; with a transparent background it must be a PNG so the alpha
        // survives in the file.
        String png = DrawBeanSqlUtil.getInstance().searchAllRange().get(0).getImgPath();
        assertTrue(png.endsWith(".png"));
        // Decoding the saved file shows the background is still fully transparent on disk.
        assertEquals(0, Color.alpha(decode(png).getPixel(1, 1)));

        // A fresh activity on the same picture; the white background has no transparency, so this
        // save is expected to be a JPEG.
        activity = open(path);
        click(activity, R.id.id_btn_white);
        save(activity);
        // A second save adds a row rather than replacing the first; in searchAllRange order the
        // new one is at index 1.
        assertEquals(2, DrawBeanSqlUtil.getInstance().searchAllRange().size());
        assertTrue(DrawBeanSqlUtil.getInstance().searchAllRange().get(1).getImgPath().endsWith(".jpg"));
    }

    @Test
    public void missingOrUnreadablePictureClosesTheScreen() throws Exception {
        agree();
        // Started without the "imgPath" extra, the screen shows the invalid-path toast and closes
        // at once.
        RemoveBgActivity activity = start(RemoveBgActivity.class);
        assertEquals("图片路径无效", toast());
        assertTrue(activity.isFinishing());

        // A text file with a .jpg name gives a path that exists but cannot be decoded, which leads
        // to the load-failed toast instead.
        File text = new File(app().getFilesDir(), "not-a-picture.jpg");
        try (FileWriter writer = new FileWriter(text)) {
            writer.write("hello");
        }
        // open() still returns here, because await stops as soon as the activity is finishing.
        activity = open(text.getPath());
        assertEquals("图片加载失败", toast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void sdkCalls() throws Exception {
        // With 100 by 100 the square covers 25 to 74, so (5, 5) is background, (50, 50) is subject
        // and (25, 50) is on the square's left edge.
        Bitmap input = subject(100, 100);
        YYRemoveBgSDK sdk = new YYRemoveBgSDK();
        // initialize needs the application context before any processing call.
        sdk.initialize(app());
        assertEquals(0, Color.alpha(sdk.removeBackground(input).getPixel(5, 5)));
        assertEquals(Color.BLUE, sdk.changeBackground(input, Color.BLUE).getPixel(5, 5));
        Bitmap gradient = sdk.changeBackgroundGradient(input, Color.BLACK, Color.WHITE);
        // Black at the top to white at the bottom: the red channel at y = 5 is lower than at y =
        // 95.
        assertTrue(Color.red(gradient.getPixel(5, 5)) < Color.red(gradient.getPixel(5, 95)));
        // A blur radius of 40 still leaves the subject pixel exact.
        assertEquals(0xFF000000 | SUBJECT, sdk.blurBackground(input, 40).getPixel(50, 50));
        Bitmap lines = sdk.createLineArt(input, 0.3f, 1);
        // The line art is white inside the square and in the background, and black at x = 25, the
        // square's first column, so lines follow the edge.
        assertEquals(Color.WHITE, lines.getPixel(50, 50));
        assertEquals(Color.WHITE, lines.getPixel(5, 5));
        assertEquals(Color.BLACK, lines.getPixel(25, 50));
        // another picture of the same size gets its own mask
        Bitmap dark = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        dark.eraseColor(SUBJECT);
        // The dark picture is all subject colour; (5, 5) keeps that colour instead of turning
        // blue, so no mask from the earlier input was reused.
        assertEquals(0xFF000000 | SUBJECT, sdk.changeBackground(dark, Color.BLUE).getPixel(5, 5));
        // After release, any processing call is expected to throw IllegalStateException, which the
        // catch below accepts.
        sdk.release();
        try {
            sdk.removeBackground(input);
            fail("released");
        } catch (IllegalStateException expected) {
        }
    }
}

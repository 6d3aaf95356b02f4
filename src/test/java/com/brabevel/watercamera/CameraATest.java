/*
 * Runs version A's watermark camera and plain camera through a played camera app. The shutter's
 * next launch is started as CaptureActivity, and playCamera answers it with a flat grey bitmap
 * made by the test. Each test then checks the history rows and looks at the photo shown by
 * WaterActivity. Stamped text is found by pixels that differ strongly from the grey.
 */
package com.brabevel.watercamera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brabevel.imgsdklibrary.PhotoSDK.CaptureActivity;
import com.brabevel.watercamera.Activity.WaterActivity;
import com.brabevel.watercamera.Activity.WatermarkAcitvity;
import com.brabevel.watercamera.Camera.CameraAllActivity;
import com.brabevel.watercamera.Camera.CameraWaterActivity;
import com.brabevel.watercamera.SQL.HistoryBeanSqlUtil;
import com.brabevel.watercamera.Util.DataUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static com.brabevel.watercamera.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Version A's cameras, with the device's camera app played by the test.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraATest {
    /**
     * Mid grey sits far from the red, green and white of stamped text, so the distance test in
     * stamped separates them.
     */
    private static final int GREY = Color.rgb(128, 128, 128);

    /**
     * Returns the grey shot handed to the camera. The caller then reads what the activity made of
     * it with shownIn.
     */
    private Bitmap shoot(Activity camera, int width, int height) throws Exception {
        camera.findViewById(R.id.id_shutter).performClick();
        CaptureActivity capture = start(CaptureActivity.class, next(camera));
        Bitmap shot = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        shot.eraseColor(GREY);
        playCamera(capture, shot);
        return shot;
    }

    /**
     * The camera's next launch must be WaterActivity; the bitmap is taken from its photo view.
     */
    private Bitmap shownIn(Activity camera) {
        Intent result = next(camera);
        assertEquals(WaterActivity.class.getName(), result.getComponent().getClassName());
        WaterActivity water = start(WaterActivity.class, result);
        return ((BitmapDrawable) ((ImageView) water.findViewById(R.id.id_water_photograph)).getDrawable()).getBitmap();
    }

    /**
     * How many pixels of the band of text height above the baseline y differ from the grey shot.
     */
    private static int stamped(Bitmap photo, int x, int y) {
        int count = 0;
        for (int py = y - 15; py < y; py++) {
            for (int px = x; px < photo.getWidth(); px++) {
                int c = photo.getPixel(px, py);
                if (Math.abs(Color.red(c) - 128) + Math.abs(Color.green(c) - 128) + Math.abs(Color.blue(c) - 128) > 60) {
                    count++;
                }
            }
        }
        return count;
    }

    @Test
    public void watermarkPhotoCarriesTheStoredWatermark() throws Exception {
        agree();
        // Stores the stamp position 20,60, red text and the place and particulars lines that
        // CameraWaterActivity reads.
        DataUtil.setIntData(app(), 20, "x");
        DataUtil.setIntData(app(), 60, "y");
        DataUtil.setIntData(app(), Color.RED, "color");
        DataUtil.setStringData(app(), "Place", "place");
        DataUtil.setStringData(app(), "Work", "particulars");
        DataUtil.setFirstVersionData(app(), true);
        CameraWaterActivity camera = start(CameraWaterActivity.class);
        TextView preview = camera.findViewById(R.id.id_water_text);
        // The preview text must end with the stored place and particulars lines.
        assertTrue(preview.getText().toString().endsWith("Place\nWork"));
        assertEquals(Color.RED, preview.getCurrentTextColor());
        bar(camera, R.id.id_title_camera, 2).performClick();
        // Tapping the title-bar entry must open the watermark editor.
        assertEquals(WatermarkAcitvity.class.getName(), nextClass(camera));

        shoot(camera, 400, 300);
        assertEquals(1, HistoryBeanSqlUtil.getInstance().searchAll().size());
        Bitmap photo = shownIn(camera);
        // The history row's stored image has the same width as the photo WaterActivity shows.
        assertEquals(photo.getWidth(), decode(HistoryBeanSqlUtil.getInstance().searchAll().get(0).getImgpath()).getWidth());
        // time, place and particulars: three lines from y down, 24px text, 1.3 line height
        for (int line = 0; line < 3; line++) {
            // Baselines are 60 + (int)(line * 31.2), that is 60, 91 and 122; each band must have
            // more than 20 changed pixels.
            assertTrue("line " + line, stamped(photo, 20, 60 + (int) (line * 24 * 1.3f)) > 20);
        }
        int red = 0;
        // Rows 45 to 59 and columns 20 to 199 lie just above the first baseline. Counting strongly
        // red pixels there proves the stored colour was used.
        for (int py = 45; py < 60; py++) {
            for (int px = 20; px < 200; px++) {
                int c = photo.getPixel(px, py);
                if (Color.red(c) > 200 && Color.green(c) < 80) red++;
            }
        }
        assertTrue(red > 20);
        // The band just above y = 200 is far below the three lines and must be untouched grey.
        assertEquals(0, stamped(photo, 20, 200));
    }

    @Test
    public void stampMovesInWhereTheStoredPlaceLiesOutsideThePhoto() throws Exception {
        agree();
        DataUtil.setIntData(app(), Color.GREEN, "color");
        DataUtil.setStringData(app(), "Place", "place");
        DataUtil.setStringData(app(), "Work", "particulars");
        DataUtil.setFirstVersionData(app(), true);
        CameraWaterActivity camera = start(CameraWaterActivity.class);
        shoot(camera, 960, 720);
        Bitmap photo = shownIn(camera);
        int[] pixels = new int[960 * 720];
        // Reads the whole photo into one array, with stride 960, instead of calling getPixel for
        // each pixel.
        photo.getPixels(pixels, 0, 960, 0, 0, 960, 720);
        // rows of green text, one band a line: time, place and particulars
        int bands = 0;
        boolean inLine = false;
        // A row is green when any pixel has green above 200 and red below 80. A band is counted
        // when a green row follows a non-green one: green rows 10–20 and 26–30 give 2.
        for (int py = 0; py < 720; py++) {
            boolean green = false;
            for (int px = 0; px < 960 && !green; px++) {
                int c = pixels[py * 960 + px];
                green = Color.green(c) > 200 && Color.red(c) < 80;
            }
            if (green && !inLine) bands++;
            inLine = green;
        }
        assertEquals(3, bands);
    }

    @Test
    public void plainPhotoIsSavedAsTaken() throws Exception {
        agree();
        DataUtil.setIntData(app(), 20, "x");
        DataUtil.setIntData(app(), 60, "y");
        CameraAllActivity camera = start(CameraAllActivity.class);
        View shutter = camera.findViewById(R.id.id_shutter);
        // The shutter must sit in the lower half of its parent.
        assertTrue(shutter.getTop() > ((View) shutter.getParent()).getHeight() / 2);
        shoot(camera, 400, 300);
        assertEquals(1, HistoryBeanSqlUtil.getInstance().searchAll().size());
        // With the same stored position as the watermark test, the plain camera's photo must show
        // nothing stamped there.
        assertEquals(0, stamped(shownIn(camera), 20, 60));
    }

    @Test
    public void cancelledShotAddsNothing() {
        agree();
        CameraWaterActivity camera = start(CameraWaterActivity.class);
        camera.findViewById(R.id.id_shutter).performClick();
        CaptureActivity capture = start(CaptureActivity.class, next(camera));
        Intent request = shadowOf(capture).getNextStartedActivityForResult().intent;
        // The played camera app answers with RESULT_CANCELED and no data.
        shadowOf(capture).receiveResult(request, Activity.RESULT_CANCELED, null);
        idle();
        assertTrue(HistoryBeanSqlUtil.getInstance().searchAll().isEmpty());
        // After the cancel, the camera activity launches exactly one more image-capture intent and
        // stays open, with no history row added.
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, next(camera).getAction());
        assertNull(next(camera));
        assertFalse(camera.isFinishing());
    }
}

/*
 * Checks the rules beneath the main jobs: a file that cannot be decoded is neither shared nor
 * cropped, the rectangle crop takes the largest centred 4:3 area, and the time of day follows the
 * 12-hour and millisecond settings. Each test accepts the agreement first. The photo tests also
 * grant camera and storage permissions and put files into the public pictures folder, where the
 * pickers look.
 */
package com.brabevel.watercamera;

import android.content.Intent;
import android.graphics.Bitmap;

import com.brabevel.watercamera.Activity.ClippingActivity;
import com.brabevel.watercamera.Activity.WaterActivity;
import com.brabevel.watercamera.SQL.ImgSrcBeanSqlUtil;
import com.brabevel.watercamera.Util.TimeUtils;
import com.brabevel.watercamera.WaterCameraSDK.WaterSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileWriter;

import static com.brabevel.watercamera.TestSupport.*;
import static org.junit.Assert.*;

/**
 * The rules and error paths under the jobs.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RulesTest {

    @Test
    public void unreadablePhotoIsNeitherSharedNorCropped() throws Exception {
        agree();
        grantCameraAndStorage();
        // Text written under a .jpg name in the pictures folder, so it is offered as a photo but
        // cannot be decoded.
        File broken = new File(android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_PICTURES), "broken.jpg");
        broken.getParentFile().mkdirs();
        try (FileWriter writer = new FileWriter(broken)) {
            writer.write("not a picture");
        }
        WaterActivity water = start(WaterActivity.class, new Intent(app(), WaterActivity.class).putExtra("water", broken.getPath()));
        // Part 2 of the title bar is its menu; item 1 of the popup that follows is share.
        bar(water, R.id.id_title_waterphoto, 2).performClick();
        popup(1);
        assertEquals("分享失败！", toast());
        // After the failure toast, no share intent or other activity has been started.
        assertNull(next(water));

        ClippingActivity clip = start(ClippingActivity.class);
        clip.findViewById(R.id.id_clipping_rect).performClick();
        pick(0);
        // The broken file is the only picture, so the rectangle crop stores no row.
        assertTrue(ImgSrcBeanSqlUtil.getInstance().searchAll().isEmpty());
    }

    @Test
    public void rectangleCropIsTheLargestCentred4by3() throws Exception {
        agree();
        grantCameraAndStorage();
        // A 90 by 200 portrait picture, so the crop is limited by the width.
        picture("tall.png", 90, 200);
        ClippingActivity clip = start(ClippingActivity.class);
        clip.findViewById(R.id.id_clipping_rect).performClick();
        pick(0);
        Bitmap rect = decode(ImgSrcBeanSqlUtil.getInstance().searchAll().get(0).getLink());
        assertEquals(90, rect.getWidth());
        // The largest centred 4:3 area in 90 by 200 is 90 wide and 90 × 3 / 4 = 67.5 high,
        // truncated to 67.
        assertEquals(67, rect.getHeight());
    }

    @Test
    public void timeOfDayFollowsTheClockSettings() {
        agree();
        // With the defaults the time is 24-hour with milliseconds, as in two-digit hours, minutes
        // and seconds followed by three digits.
        assertTrue(TimeUtils.getFormattedTime(app()).matches("\\d\\d:\\d\\d:\\d\\d\\.\\d{3}"));
        WaterSDK.setIs12Hour(app(), true);
        WaterSDK.setShowMillisecond(app(), false);
        // With 12-hour on and milliseconds off, the hour runs 01 to 12 and a space and a non-blank
        // marker follow the seconds.
        assertTrue(TimeUtils.getFormattedTime(app()).matches("(0[1-9]|1[0-2]):\\d\\d:\\d\\d \\S+"));
    }
}

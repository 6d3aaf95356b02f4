/*
 * Drives version B's CameraActivity in Robolectric: shadow camera state, the grid toggle, the
 * remark edit, stamping and release. Other tests cover settings changes made in
 * WaterSettingActivity and seen after a pause and resume, and the location line with shadow
 * location providers. The private camera field is read by reflection to reach its shadow.
 */
package com.brabevel.watercamera;

import android.Manifest;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brabevel.watercamera.Bean.SQL.DrawBeanSqlUtil;
import com.brabevel.watercamera.WaterCameraSDK.CameraActivity;
import com.brabevel.watercamera.WaterCameraSDK.GridOverlayView;
import com.brabevel.watercamera.WaterCameraSDK.WaterSDK;
import com.brabevel.watercamera.WaterCameraSDK.WaterSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;

import static com.brabevel.watercamera.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Version B's live camera with its watermark settings.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraBTest {

    /**
     * CameraActivity exposes no camera, so the private mCamera field is read directly to inspect
     * its shadow's preview and release state.
     */
    private static Camera camera(CameraActivity activity) throws Exception {
        Field field = CameraActivity.class.getDeclaredField("mCamera");
        field.setAccessible(true);
        return (Camera) field.get(activity);
    }

    private static TextView overlay(CameraActivity activity, int id) {
        return activity.findViewById(id);
    }

    @Test
    public void previewGridRemarkShutterAndRelease() throws Exception {
        freshInstall();
        grantCameraAndStorage();
        // Stored before the activity is built, so onCreate shows the grid from the start.
        WaterSDK.setGridEnabled(app(), true);
        ActivityController<CameraActivity> controller = Robolectric.buildActivity(CameraActivity.class).setup();
        CameraActivity activity = controller.get();
        idle();
        // Called by hand with a null holder, so the preview starts through the surface path, since
        // mSurfaceReady was still false when onResume ran.
        activity.surfaceCreated(null);
        Camera camera = camera(activity);
        assertTrue(shadowOf(camera).isPreviewing());
        GridOverlayView grid = activity.findViewById(R.id.id_grid);
        assertTrue(grid.isGridVisible());
        activity.findViewById(R.id.id_cam_grid).performClick();
        // One tap must flip both the stored setting and the view.
        assertFalse(WaterSDK.getGridEnabled(app()));
        assertFalse(grid.isGridVisible());

        // With no remark stored, the line shows the prompt text that WaterSDK.getRemark returns.
        assertEquals("点此备注水印内容", overlay(activity, R.id.id_wm_remark).getText().toString());
        overlay(activity, R.id.id_wm_remark).performClick();
        // Enters text into the edit dialog and confirms it; the new remark must be both stored and
        // shown.
        type("Site 7");
        assertEquals("Site 7", WaterSDK.getRemark(app()));
        assertEquals("Site 7", overlay(activity, R.id.id_wm_remark).getText().toString());
        idle();

        // A solid green 640x960 JPEG stands in for camera output; quality 95 keeps the colour near
        // (0,160,0).
        Bitmap shot = Bitmap.createBitmap(640, 960, Bitmap.Config.ARGB_8888);
        shot.eraseColor(Color.rgb(0, 160, 0));
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        shot.compress(Bitmap.CompressFormat.JPEG, 95, jpeg);
        // Empty bytes don't decode, so the failure toast shows and no work is stored.
        activity.onPictureTaken(new byte[0], camera);
        assertTrue(DrawBeanSqlUtil.getInstance().searchAllRange().isEmpty());
        assertEquals("拍照失败，未保存", toast());
        // Clears the time line so the check after the shot shows that onPictureTaken refilled it.
        overlay(activity, R.id.id_wm_time).setText("");
        activity.onPictureTaken(jpeg.toByteArray(), camera);
        assertEquals("已保存到我的作品", toast());
        assertFalse(overlay(activity, R.id.id_wm_time).getText().toString().isEmpty());
        assertEquals(1, DrawBeanSqlUtil.getInstance().searchAllRange().size());
        Bitmap work = decode(DrawBeanSqlUtil.getInstance().searchAllRange().get(0).getImgPath());
        View frame = (View) activity.findViewById(R.id.id_watermark).getParent();
        // Uses the same formula as onPictureTaken to find the panel in the 640 px photo, 4 view
        // pixels inside its top-left corner. A green value below 120 there shows the panel
        // background covered the photo.
        float scale = 640f / frame.getWidth();
        View mark = activity.findViewById(R.id.id_watermark);
        int x = (int) ((mark.getLeft() + 4) * scale);
        int y = (int) (960 - (frame.getHeight() - mark.getTop() - 4) * scale);
        assertTrue(Color.green(work.getPixel(x, y)) < 120);
        // A point near the top right is away from the panel and must stay green.
        assertTrue(Color.green(work.getPixel(600, 20)) > 140);

        controller.pause();
        // Pausing must release the same camera object the preview used.
        assertTrue(shadowOf(camera).isReleased());
    }

    @Test
    public void settingsChangeTheOverlay() {
        agree();
        grantCameraAndStorage();
        ActivityController<CameraActivity> controller = Robolectric.buildActivity(CameraActivity.class).setup();
        CameraActivity activity = controller.get();
        // The date line shows by default.
        assertEquals(View.VISIBLE, overlay(activity, R.id.id_wm_date).getVisibility());
        activity.findViewById(R.id.id_cam_setting).performClick();
        WaterSettingActivity settings = start(WaterSettingActivity.class, next(activity));
        ViewGroup dateRow = settings.findViewById(R.id.id_water_date);
        // Taps the last child of the date row in the settings screen; that turns the date off, in
        // storage and in the settings preview.
        dateRow.getChildAt(dateRow.getChildCount() - 1).performClick();
        assertFalse(WaterSDK.getWaterDate(app()));
        assertEquals(View.GONE, settings.findViewById(R.id.preview_date).getVisibility());

        settings.findViewById(R.id.id_template).performClick();
        // Template 1 sets an 18 sp font size, shown as "18sp"; the time colour checked below is
        // also expected from it.
        pick(1);
        assertEquals(18, WaterSDK.getWatermarkFontSize(app()));
        assertEquals("18sp", ((TextView) settings.findViewById(R.id.tv_font_size)).getText().toString());

        // Pausing and resuming runs updateWatermark. The camera then hides the date, keeps the
        // week, and shows the time at 18 + 12 = 30 sp in the template colour.
        controller.pause().resume();
        assertEquals(View.GONE, overlay(activity, R.id.id_wm_date).getVisibility());
        assertEquals(View.VISIBLE, overlay(activity, R.id.id_wm_week).getVisibility());
        assertEquals(Color.parseColor("#FFEB3B"), overlay(activity, R.id.id_wm_time).getCurrentTextColor());
        float density = activity.getResources().getDisplayMetrics().scaledDensity;
        assertEquals(30 * density, overlay(activity, R.id.id_wm_time).getTextSize(), 0.5f);
        // The week line must be the same size as in the settings preview.
        assertEquals(((TextView) settings.findViewById(R.id.preview_week)).getTextSize(),
                overlay(activity, R.id.id_wm_week).getTextSize(), 0.5f);
    }

    @Test
    public void locationLineShowsTheLastKnownPlaceOrOffersTheSettings() {
        agree();
        grantCameraAndStorage();
        LocationManager manager = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        // Both providers are switched off so WaterSDK.isGPSOPen reports location as off.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        CameraActivity activity = start(CameraActivity.class);
        assertEquals("定位未开启，点此开启", overlay(activity, R.id.id_wm_location).getText().toString());
        // While location is off, tapping the line opens the system location settings.
        overlay(activity, R.id.id_wm_location).performClick();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, next(activity).getAction());

        // Grants fine location, turns GPS on and gives the GPS provider a cached fix. A fresh
        // activity then shows the coordinates with five decimals.
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(39.9042);
        location.setLongitude(116.4074);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        activity = start(CameraActivity.class);
        assertEquals("39.90420, 116.40740", overlay(activity, R.id.id_wm_location).getText().toString());
    }
}

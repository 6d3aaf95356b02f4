/*
 * Walks each version-A screen from launch under Robolectric: the first-run agreement and the
 * defaults it stores, the web page, the home tiles and the camera permission flow, the photo
 * result menu, watermark settings, cropping, history, puzzle and system settings. Interactions go
 * through TestSupport helpers that click views, choose dialog or popup items and then read the
 * next started intent, the latest toast, preferences in DataUtil, or rows in HistoryBeanSqlUtil
 * and ImgSrcBeanSqlUtil. Except for the first and last, every test calls agree() first, so later
 * screens run as they do after acceptance. The last test calls TimeUtils directly.
 */
package com.brabevel.watercamera;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;

import com.brabevel.imgsdklibrary.PhotoSDK.CaptureActivity;
import com.brabevel.watercamera.Activity.AppMainActivity;
import com.brabevel.watercamera.Activity.ClippingActivity;
import com.brabevel.watercamera.Activity.FirstActivity;
import com.brabevel.watercamera.Activity.HistoryActivity;
import com.brabevel.watercamera.Activity.PuzzleActivity;
import com.brabevel.watercamera.Activity.TitleActivity;
import com.brabevel.watercamera.Activity.WaterActivity;
import com.brabevel.watercamera.Activity.WatermarkAcitvity;
import com.brabevel.watercamera.Activity.WebViewActivity;
import com.brabevel.watercamera.Camera.CameraAllActivity;
import com.brabevel.watercamera.Camera.CameraWaterActivity;
import com.brabevel.watercamera.SQL.HistoryBean;
import com.brabevel.watercamera.SQL.HistoryBeanSqlUtil;
import com.brabevel.watercamera.SQL.ImgSrcBeanSqlUtil;
import com.brabevel.watercamera.Util.DataUtil;
import com.brabevel.watercamera.Util.TimeUtils;
import com.brabevel.yypermissionlibrary.SDK.PermissionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import static com.brabevel.watercamera.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Version A's screens, each from its start.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VersionATest {

    @Test
    public void firstRunAgreement() {
        FirstActivity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Confirming without ticking the box only shows a toast; the dialog stays open.
        dialog.findViewById(R.id.tv_sure).performClick();
        assertEquals("请先勾选阅读用户协和隐私政策", toast());
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.tv_server).performClick();
        // Both links open the web page screen, and only the end of the "url" extra is checked.
        assertTrue(next(first).getStringExtra("url").endsWith("/server.html"));
        dialog.findViewById(R.id.tv_private).performClick();
        assertTrue(next(first).getStringExtra("url").endsWith("/privateb.html"));
        // Cancelling closes the dialog and the app, and the first-run flag stays set, so the
        // agreement is asked again on the next launch.
        dialog.findViewById(R.id.tv_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(first.isFinishing());
        assertTrue(DataUtil.getFisrtTip(app()));

        // The second launch shows the dialog again because the flag was never cleared.
        first = Robolectric.buildActivity(FirstActivity.class).setup().get();
        dialog = ShadowDialog.getLatestDialog();
        ((CheckBox) dialog.findViewById(R.id.id_checkbox)).setChecked(true);
        dialog.findViewById(R.id.tv_sure).performClick();
        // Accepting clears the flag and writes the watermark defaults: x 300, y 1000, white colour
        // and a non-empty date format.
        assertFalse(DataUtil.getFisrtTip(app()));
        assertEquals(300, DataUtil.getIntData(app(), "x"));
        assertEquals(1000, DataUtil.getIntData(app(), "y"));
        assertEquals(Color.WHITE, DataUtil.getIntData(app(), "color"));
        assertFalse(DataUtil.getStringData(app(), "format").isEmpty());
        assertEquals(AppMainActivity.class.getName(), nextClass(first));
        assertTrue(first.isFinishing());

        // The count of dialogs shown so far is taken so the third launch can be checked to add
        // none.
        int dialogs = ShadowDialog.getShownDialogs().size();
        first = Robolectric.buildActivity(FirstActivity.class).setup().get();
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        // With the flag cleared, the launch goes straight to the home screen.
        assertEquals(AppMainActivity.class.getName(), nextClass(first));
    }

    @Test
    public void webPage() {
        agree();
        Intent intent = new Intent(app(), WebViewActivity.class).putExtra("title", "《服务协议》").putExtra("url", "https://example.test/a.html");
        WebViewActivity web = start(WebViewActivity.class, intent);
        // The "title" extra appears in part 1 of the title bar.
        assertEquals("《服务协议》", bar(web, R.id.id_brabevel_title_bar, 1).getText().toString());
        // The "url" extra is loaded into the WebView as given.
        assertEquals("https://example.test/a.html", shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void homeTilesAndCameraPermissions() {
        agree();
        AppMainActivity home = start(AppMainActivity.class);
        // Each tile starts its screen directly; the permission prompts are checked only for the
        // camera tiles below.
        home.findViewById(R.id.id_water_dispose).performClick();
        assertEquals(ClippingActivity.class.getName(), nextClass(home));
        home.findViewById(R.id.id_water_history).performClick();
        assertEquals(HistoryActivity.class.getName(), nextClass(home));
        home.findViewById(R.id.id_water_setting).performClick();
        assertEquals(TitleActivity.class.getName(), nextClass(home));
        home.findViewById(R.id.id_water_puzzle).performClick();
        assertEquals(PuzzleActivity.class.getName(), nextClass(home));

        // Camera refused: the error toast and no camera screen.
        home.findViewById(R.id.id_water_photo).performClick();
        Intent ask = next(home);
        // Without the permission, the photo tile first opens PermissionActivity, which asks the
        // system through the standard request-permissions action.
        assertEquals(PermissionActivity.class.getName(), ask.getComponent().getClassName());
        PermissionActivity per = Robolectric.buildActivity(PermissionActivity.class, ask).setup().get();
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", next(per).getAction());
        // Feeds a refusal back: request code 1, CAMERA, and result -1, the platform's denied
        // value.
        per.onRequestPermissionsResult(1, new String[]{"android.permission.CAMERA"}, new int[]{-1});
        assertEquals("请打开相应权限否则无法正常使用", toast());
        // After the refusal, home starts nothing further.
        assertNull(next(home));

        // Once granted, the same tiles open the camera screens with no permission step.
        grantCameraAndStorage();
        home.findViewById(R.id.id_water_photo).performClick();
        assertEquals(CameraWaterActivity.class.getName(), nextClass(home));
        home.findViewById(R.id.id_take_photo).performClick();
        assertEquals(CameraAllActivity.class.getName(), nextClass(home));
    }

    @Test
    public void photoResultSaveShareRetake() throws Exception {
        agree();
        grantCameraAndStorage();
        File photo = picture("shot.jpg", 120, 90);
        WaterActivity water = start(WaterActivity.class, new Intent(app(), WaterActivity.class).putExtra("water", photo.getPath()));
        Bitmap shown = ((BitmapDrawable) ((ImageView) water.findViewById(R.id.id_water_photograph)).getDrawable()).getBitmap();
        // The 120 by 90 photo is shown at its full width.
        assertEquals(120, shown.getWidth());

        bar(water, R.id.id_title_waterphoto, 2).performClick();
        // Popup item 0 saves; the toast carries the saved path.
        popup(0);
        assertTrue(toast().startsWith("保存成功："));
        // The path follows a five-character prefix; the saved file keeps the photo's width of 120.
        assertEquals(120, decode(toast().substring(5)).getWidth());
        popup(1);
        Intent chooser = next(water);
        // Share is a chooser wrapping ACTION_SEND, with the picture passed as a content URI rather
        // than a file path.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("content", ((android.net.Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());
        // Item 2 retakes: it opens the camera screen again and closes this one.
        popup(2);
        assertEquals(CameraWaterActivity.class.getName(), nextClass(water));
        assertTrue(water.isFinishing());
    }

    @Test
    public void watermarkSettings() {
        agree();
        WatermarkAcitvity mark = start(WatermarkAcitvity.class);
        mark.findViewById(R.id.id_name_watermark_view01).performClick();
        // The format row opens a dialog of sample formats; the text of the third is what gets
        // stored and shown.
        Dialog formats = ShadowDialog.getLatestDialog();
        String third = ((android.widget.TextView) formats.findViewById(R.id.id_day_three)).getText().toString();
        formats.findViewById(R.id.id_day_three).performClick();
        assertEquals(third, DataUtil.getStringData(app(), "format"));
        assertEquals(third, detail(mark, R.id.id_name_watermark_view01));

        mark.findViewById(R.id.id_name_watermark_view02).performClick();
        // Confirming the place also sets the first-version flag checked on the next line.
        type("北京");
        assertEquals("北京", DataUtil.getStringData(app(), "place"));
        assertTrue(DataUtil.getFirstVersionData(app()));
        assertEquals("北京", detail(mark, R.id.id_name_watermark_view02));
        mark.findViewById(R.id.id_name_watermark_view03).performClick();
        type("工地巡检");
        assertEquals("工地巡检", DataUtil.getStringData(app(), "particulars"));

        mark.findViewById(R.id.id_name_watermark_view04).performClick();
        // Colour item 3 is stored as red, and the row's detail text then begins with that colour's
        // name.
        pick(3);
        assertEquals(Color.RED, DataUtil.getIntData(app(), "color"));
        assertTrue(detail(mark, R.id.id_name_watermark_view04).startsWith("红色"));
    }

    /**
     * The detail text is part 1 of a row built like the title bar.
     */
    private static String detail(android.app.Activity activity, int id) {
        return bar(activity, id, 1).getText().toString();
    }

    @Test
    public void cropTwoShapesThenShowShareDelete() throws Exception {
        agree();
        grantCameraAndStorage();
        // Both pictures have 100 as their short side, so a square cut from either is 100 by 100.
        picture("a.jpg", 200, 100);
        picture("b.jpg", 100, 200);
        ClippingActivity clip = start(ClippingActivity.class);
        clip.findViewById(R.id.id_clipping_squara).performClick();
        // Each crop button opens a picker list; the item picked decides which picture is cut.
        pick(0);
        clip.findViewById(R.id.id_clipping_oval).performClick();
        pick(1);
        GridView grid = clip.findViewById(R.id.id_clpping_gridview);
        assertEquals(2, grid.getAdapter().getCount());
        Bitmap square = decode(ImgSrcBeanSqlUtil.getInstance().searchAll().get(0).getLink());
        assertEquals(100, square.getWidth());
        assertEquals(100, square.getHeight());
        Bitmap oval = decode(ImgSrcBeanSqlUtil.getInstance().searchAll().get(1).getLink());
        // The oval crop leaves its corner transparent and its centre opaque.
        assertEquals(0, Color.alpha(oval.getPixel(0, 0)));
        assertEquals(255, Color.alpha(oval.getPixel(oval.getWidth() / 2, oval.getHeight() / 2)));

        // Builds a grid cell directly from the adapter so clicks reach the cell's own listeners.
        View cell = grid.getAdapter().getView(0, null, grid);
        cell.performClick();
        // A plain click shows the picture in a dialog.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        cell.performLongClick();
        // A long click asks share or delete: the positive button shares through a chooser.
        answer(true);
        assertEquals(Intent.ACTION_CHOOSER, next(clip).getAction());
        cell.performLongClick();
        // The negative button deletes, removing the row from the table and the cell from the grid.
        answer(false);
        assertEquals(1, ImgSrcBeanSqlUtil.getInstance().searchAll().size());
        assertEquals(1, ((GridView) clip.findViewById(R.id.id_clpping_gridview)).getAdapter().getCount());
    }

    @Test
    public void historyListShowShareDelete() throws Exception {
        agree();
        HistoryBean bean = new HistoryBean();
        bean.setImgpath(picture("h.jpg", 80, 60).getPath());
        // The history row is added straight to the table, so the screen lists it on start without
        // any photo being taken.
        HistoryBeanSqlUtil.getInstance().add(bean);
        HistoryActivity history = start(HistoryActivity.class);
        GridView grid = history.findViewById(R.id.id_history_gridview);
        assertEquals(1, grid.getAdapter().getCount());
        View cell = grid.getAdapter().getView(0, null, grid);
        cell.performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        cell.performLongClick();
        // The same long-click choice as in cropping: positive shares, negative deletes.
        answer(true);
        assertEquals(Intent.ACTION_CHOOSER, next(history).getAction());
        cell.performLongClick();
        answer(false);
        assertTrue(HistoryBeanSqlUtil.getInstance().searchAll().isEmpty());
        assertEquals(0, ((GridView) history.findViewById(R.id.id_history_gridview)).getAdapter().getCount());
    }

    @Test
    public void puzzleFromAlbumAndCameraSaveShare() throws Exception {
        agree();
        grantCameraAndStorage();
        picture("p.jpg", 60, 60);
        PuzzleActivity puzzle = start(PuzzleActivity.class);
        puzzle.findViewById(R.id.one_image01).performClick();
        pick(1);
        // Two list dialogs in a row, taking item 1 and then item 0, which fill the first slot from
        // the picture saved above.
        pick(0);
        assertNotNull(((ImageView) puzzle.findViewById(R.id.one_image01)).getDrawable());

        puzzle.findViewById(R.id.one_image02).performClick();
        pick(0);
        // Item 0 of the second slot's list starts the capture screen, which is built from that
        // intent so the fake camera can answer it.
        CaptureActivity capture = start(CaptureActivity.class, next(puzzle));
        playCamera(capture, subject(40, 40));
        assertNotNull(((ImageView) puzzle.findViewById(R.id.one_image02)).getDrawable());
        // Once a slot has a picture, its placeholder view is hidden.
        assertEquals(View.GONE, puzzle.findViewById(R.id.id_one_view01).getVisibility());

        GridView layouts = puzzle.findViewById(R.id.id_puzzle_grid);
        // Layout cell 1 switches the puzzle to the two-picture layout and hides the one-picture
        // layout.
        layouts.getAdapter().getView(1, null, layouts).performClick();
        idle();
        assertEquals(View.VISIBLE, puzzle.findViewById(R.id.id_two_linear).getVisibility());
        assertEquals(View.GONE, puzzle.findViewById(R.id.id_one_linear).getVisibility());
        View two = puzzle.findViewById(R.id.id_two_linear);
        puzzle.findViewById(R.id.two_image03).performClick();
        pick(1);
        pick(0);
        assertEquals(View.GONE, puzzle.findViewById(R.id.id_two_view02).getVisibility());

        bar(puzzle, R.id.id_title_puzzle, 2).performClick();
        popup(0);
        String saved = toast().substring(5);
        // The saved puzzle is as wide as the two-picture layout view, so it is drawn from that
        // view at its size.
        assertEquals(two.getWidth(), decode(saved).getWidth());
        popup(1);
        assertEquals(Intent.ACTION_CHOOSER, next(puzzle).getAction());
    }

    @Test
    public void systemSettingsRows() throws Exception {
        agree();
        TitleActivity settings = start(TitleActivity.class);
        settings.findViewById(R.id.id_set_support).performClick();
        assertEquals("感谢您的支持", toast());
        settings.findViewById(R.id.id_set_agreement).performClick();
        // The agreement and privacy rows open the same pages as the first-run dialog.
        assertTrue(next(settings).getStringExtra("url").endsWith("/server.html"));
        settings.findViewById(R.id.id_set_privacy).performClick();
        assertTrue(next(settings).getStringExtra("url").endsWith("/privateb.html"));
        settings.findViewById(R.id.id_set_versions).performClick();
        assertTrue(next(settings).getData().toString().startsWith("market://"));
        settings.findViewById(R.id.id_set_mail).performClick();
        Intent mail = next(settings);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // Feedback mail uses ACTION_SENDTO, and its subject begins with the app's bmd string.
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).startsWith(settings.getString(R.string.bmd)));
        settings.findViewById(R.id.id_set_share).performClick();
        assertEquals(Intent.ACTION_CHOOSER, next(settings).getAction());

        // A file placed in the cache directory shows whether clearing the cache ran.
        File cached = new File(settings.getCacheDir(), "c.tmp");
        cached.createNewFile();
        settings.findViewById(R.id.id_set_delete).performClick();
        // The negative answer keeps the cache; only the positive one deletes it and shows the
        // success toast.
        answer(false);
        assertTrue(cached.exists());
        settings.findViewById(R.id.id_set_delete).performClick();
        answer(true);
        assertFalse(cached.exists());
        assertEquals("清除成功", toast());

        settings.findViewById(R.id.id_set_email).performClick();
        ClipboardManager clipboard = (ClipboardManager) settings.getSystemService(Context.CLIPBOARD_SERVICE);
        // The email row copies the address to the clipboard as a URI item, not as text.
        assertEquals("feedback@vendor.example", clipboard.getPrimaryClip().getItemAt(0).getUri().toString());
        settings.findViewById(R.id.id_set_quit).performClick();
        // Quitting also asks first; only the positive answer finishes the screen.
        answer(false);
        assertFalse(settings.isFinishing());
        settings.findViewById(R.id.id_set_quit).performClick();
        answer(true);
        assertTrue(settings.isFinishing());
    }

    @Test
    public void watermarkFormatFollowsTheStoredSample() {
        // A fixed instant in milliseconds keeps the formatted strings comparable within the test.
        long time = 1700000000000L;
        // Formatting like sample three gives text exactly as long as the sample itself.
        assertEquals(TimeUtils.formatLike(TimeUtils.getTimeformatthree(), time).length(), TimeUtils.getTimeformatthree().length());
        assertNotEquals(TimeUtils.formatLike(TimeUtils.getTimeformatone(), time), TimeUtils.formatLike(TimeUtils.getTimeformatfour(), time));
        // Sample two formats the same as an empty sample.
        assertEquals(TimeUtils.formatLike("", time), TimeUtils.formatLike(TimeUtils.getTimeformattwo(), time));
        // Two IDs made one after the other must differ.
        assertNotEquals(TimeUtils.createID(), TimeUtils.createID());
    }
}

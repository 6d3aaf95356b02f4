/*
 * Tests version B's MainActivity: the signature check that ends a release build, the menu tiles,
 * the works grid, the top-right popup, and the drawer's account rows, pages, share actions and
 * debug screens. Most tests mark the app debuggable before building the activity and idle the main
 * looper so posted work runs. Launches are read with next or nextClass; dialogs are answered
 * through TestSupport helpers.
 */
package com.brabevel.watercamera;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.brabevel.watercamera.Activity.ImgPreActivity;
import com.brabevel.watercamera.Activity.MainActivity;
import com.brabevel.watercamera.Activity.RemoveBgActivity;
import com.brabevel.watercamera.Activity.WebViewActivity;
import com.brabevel.watercamera.Activity.yywatercaYYUserActivity001;
import com.brabevel.watercamera.Activity.yywcameraDevActivity001;
import com.brabevel.watercamera.Bean.SQL.DrawBean;
import com.brabevel.watercamera.Bean.SQL.DrawBeanSqlUtil;
import com.brabevel.watercamera.WaterCameraSDK.CameraActivity;
import com.brabevel.watercamera.wxapi.AboutUsActivity;
import com.brabevel.watercamera.wxapi.DelUserActivity;
import com.brabevel.watercamera.wxapi.LoginActivity;
import com.brabevel.watercamera.wxapi.PayVIPActivity;
import com.brabevel.watercamera.wxapi.YYPaySDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static com.brabevel.watercamera.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Version B's home: menu, works, drawer and the debug screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

    /**
     * Gives the agreement first, then starts the debug home.
     */
    private ActivityController<MainActivity> debugStart() {
        agree();
        return hostStart();
    }

    /**
     * The host starts the debug build's home, whether or not the agreement was given.
     */
    private ActivityController<MainActivity> hostStart() {
        // Sets the debuggable flag on the live ApplicationInfo before the activity is built.
        // Without it, the release path runs and the activity finishes and kills the process.
        app().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return controller;
    }

    /**
     * Asks the adapter for a fresh tile view and clicks it, then idles so that dialogs or launches
     * posted by the click have happened.
     */
    private static void tile(MainActivity main, int index) {
        GridView menu = main.findViewById(R.id.id_gridview);
        menu.getAdapter().getView(index, null, menu).performClick();
        idle();
    }

    /**
     * Writes an image of the given width, 40 px high, into the files dir and adds a DrawBean with
     * that path in all three fields, as CameraActivity does.
     */
    private static String work(String name, int width) throws Exception {
        File file = new File(app().getFilesDir(), name);
        write(file, subject(width, 40));
        DrawBeanSqlUtil.getInstance().add(new DrawBean(null, file.getPath(), file.getPath(), file.getPath()));
        return file.getPath();
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void releaseBuildFailsTheSignatureCheckAndExits() {
        agree();
        // Not debuggable, so the signature check fails: the activity must be finishing and the
        // process must have been killed.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(main.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void menuWorksNewestFirstAndPreview() throws Exception {
        ActivityController<MainActivity> controller = debugStart();
        MainActivity main = controller.get();
        assertFalse(main.isFinishing());
        GridView menu = main.findViewById(R.id.id_gridview);
        // Four tiles, one per MenuEnum constant. Each visible tile's bottom must lie within the
        // grid's padded area.
        assertEquals(4, menu.getAdapter().getCount());
        for (int i = 0; i < menu.getChildCount(); i++) {
            assertTrue(menu.getChildAt(i).getBottom() <= menu.getHeight() - menu.getPaddingBottom());
        }
        assertEquals("实时拍照", ((TextView) menu.getAdapter().getView(0, null, menu).findViewById(R.id.id_name)).getText());
        assertEquals(View.VISIBLE, main.findViewById(R.id.id_empty_layout).getVisibility());

        work("old.png", 30);
        work("new.png", 50);
        idle();
        assertEquals(View.GONE, main.findViewById(R.id.id_empty_layout).getVisibility());
        GridView works = main.findViewById(R.id.id_listview);
        assertEquals(2, works.getAdapter().getCount());
        // Clicking the first grid entry, added last, must open the preview at position 0 showing
        // the 50 px image, so works are listed newest first.
        works.getAdapter().getView(0, null, works).performClick();
        Intent preview = next(main);
        assertEquals(0, preview.getIntExtra("position", -1));
        ImgPreActivity pre = start(ImgPreActivity.class, preview);
        Bitmap shown = ((BitmapDrawable) ((ImageView) pre.findViewById(R.id.id_pre_img)).getDrawable()).getBitmap();
        assertEquals(50, shown.getWidth());
    }

    @Test
    public void cameraTileAsksForTheCamera() {
        MainActivity main = debugStart().get();
        grantCameraAndStorage();
        tile(main, 0);
        // Tile 0 opens CameraActivity once camera and storage are granted.
        assertEquals(CameraActivity.class.getName(), nextClass(main));
    }

    @Test
    public void albumWatermarkMakesAWork() throws Exception {
        MainActivity main = debugStart().get();
        grantCameraAndStorage();
        // An album image 200x100 is made, tile 1 is tapped and the first picture is picked.
        File picked = picture("album.jpg", 200, 100);
        tile(main, 1);
        pick(0);
        List<DrawBean> works = DrawBeanSqlUtil.getInstance().searchAllRange();
        assertEquals(1, works.size());
        Bitmap work = decode(works.get(0).getImgPath());
        Bitmap original = decode(picked.getPath());
        assertEquals(200, work.getWidth());
        boolean changed = false;
        // Row 92 is near the bottom of the 100 px picture. Some pixel's red changing by more than
        // 60 shows the watermark was drawn there.
        for (int x = 0; x < 200 && !changed; x++) {
            changed = Math.abs(Color.red(work.getPixel(x, 92)) - Color.red(original.getPixel(x, 92))) > 60;
        }
        assertTrue(changed);
        assertEquals(1, ((GridView) main.findViewById(R.id.id_listview)).getAdapter().getCount());
    }

    @Test
    public void mosaicIsForMembersOnly() throws Exception {
        MainActivity main = debugStart().get();
        grantCameraAndStorage();
        picture("m.png", 110, 110);
        tile(main, 2);
        // Without membership, the mosaic tile shows a members-only alert. Confirming it opens the
        // payment screen, and no work is saved.
        assertEquals("此功能需要会员才可以支持哦！", shadowOf(alert()).getMessage());
        answer(true);
        assertEquals(PayVIPActivity.class.getName(), nextClass(main));
        assertTrue(DrawBeanSqlUtil.getInstance().searchAllRange().isEmpty());

        // Once the user is marked as a member, the same tile goes straight to the picker and saves
        // a mosaic work.
        YYPaySDK.setVip(app(), true);
        tile(main, 2);
        pick(0);
        Bitmap mosaic = decode(DrawBeanSqlUtil.getInstance().searchAllRange().get(0).getImgPath());
        // blocks of 5px: the light pixel 25 takes the colour of its block's centre, 27, where the
        // dark square starts
        assertTrue(Color.red(mosaic.getPixel(25, 52)) < 100);
    }

    @Test
    public void removeBgShowsTheGuideThenThePicker() throws Exception {
        MainActivity main = debugStart().get();
        grantCameraAndStorage();
        File picked = picture("r.jpg", 50, 50);
        // Tile 3 first shows a guide dialog; its button closes the dialog, and picking a picture
        // then opens RemoveBgActivity with the picture's path.
        tile(main, 3);
        Dialog guide = ShadowDialog.getLatestDialog();
        guide.findViewById(R.id.id_guide_btn).performClick();
        assertFalse(guide.isShowing());
        pick(0);
        Intent open = next(main);
        assertEquals(RemoveBgActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(picked.getPath(), open.getStringExtra("imgPath"));
    }

    @Test
    public void topRightPopupClearsAllWorksAndExits() throws Exception {
        // Starts from a fresh install without the agreement, so the popup is tested on the
        // host-started home.
        freshInstall();
        MainActivity main = hostStart().get();
        main.findViewById(R.id.top_setting).performClick();
        // With no works, the first popup entry only shows a toast.
        popup(0);
        assertEquals("请先添加内容", toast());
        work("w.png", 20);
        idle();
        main.findViewById(R.id.top_setting).performClick();
        popup(0);
        // Declining the confirmation keeps the work; confirming removes every row, empties the
        // grid and shows the empty layout.
        answer(false);
        assertEquals(1, DrawBeanSqlUtil.getInstance().searchAllRange().size());
        main.findViewById(R.id.top_setting).performClick();
        popup(0);
        answer(true);
        assertTrue(DrawBeanSqlUtil.getInstance().searchAllRange().isEmpty());
        assertEquals(0, ((GridView) main.findViewById(R.id.id_listview)).getAdapter().getCount());
        View empty = main.findViewById(R.id.id_empty_layout);
        assertEquals(View.VISIBLE, empty.getVisibility());
        int[] at = new int[2];
        empty.getLocationInWindow(at);
        // A real touch down and up, 20 px inside the empty layout, must start nothing, even after
        // a second of looper time.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            main.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0] + 20, at[1] + 20, 0));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(next(main));
        main.findViewById(R.id.top_setting).performClick();
        // The second popup entry finishes the home.
        popup(1);
        assertTrue(main.isFinishing());
    }

    @Test
    public void drawerAccountRows() {
        // A known ANDROID_ID, so the user id shown by the drawer, which comes from
        // PhoneUtil.getIMEI, can be compared.
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        ActivityController<MainActivity> controller = debugStart();
        MainActivity main = controller.get();
        main.findViewById(R.id.top_left).performClick();
        idle();
        assertEquals("登录账号", text(main, R.id.id_user_name));
        main.findViewById(R.id.id_login_layout).performClick();
        LoginActivity login = start(LoginActivity.class, next(main));
        ((Button) shadowOf(login).getContentView()).performClick();
        controller.pause().resume();
        idle();
        // Logged in, the drawer shows the device model in the name, the ANDROID_ID as the id and
        // the ordinary-user label, and no text containing "VIP".
        assertTrue(text(main, R.id.id_user_name).contains(android.os.Build.MODEL));
        assertEquals("a1b2c3", text(main, R.id.id_user_id));
        assertEquals("普通用户", text(main, R.id.id_offtime));
        ArrayList<View> vip = new ArrayList<>();
        main.findViewById(R.id.id_left).findViewsWithText(vip, "VIP", View.FIND_VIEWS_WITH_TEXT);
        assertTrue(vip.isEmpty());

        main.findViewById(R.id.id_vip_layout).performClick();
        assertEquals(PayVIPActivity.class.getName(), nextClass(main));
        // The copy button puts the user id on the clipboard.
        main.findViewById(R.id.id_user_id_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("a1b2c3", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Logging out after the confirmation brings back the login label.
        main.findViewById(R.id.id_login_out).performClick();
        answer(true);
        assertEquals("登录账号", text(main, R.id.id_user_name));

        main.findViewById(R.id.id_login_layout).performClick();
        login = start(LoginActivity.class, next(main));
        ((Button) shadowOf(login).getContentView()).performClick();
        // Deleting the account through DelUserActivity's button and the confirmation clears the
        // session id and finishes that screen.
        main.findViewById(R.id.id_del_user).performClick();
        DelUserActivity del = start(DelUserActivity.class, next(main));
        ((Button) shadowOf(del).getContentView()).performClick();
        answer(true);
        assertTrue(YYPaySDK.getSessionID(app()).isEmpty());
        assertTrue(del.isFinishing());
    }

    @Test
    public void drawerPagesMailShareVersionAndExit() {
        MainActivity main = debugStart().get();
        main.findViewById(R.id.id_about_us).performClick();
        AboutUsActivity about = start(AboutUsActivity.class, next(main));
        // The about page must show the version name, which is expected to contain 1.0.0.
        assertTrue(((TextView) about.findViewById(R.id.id_info_text)).getText().toString().contains("1.0.0"));
        // The service and privacy rows both open WebViewActivity, with the page address in the
        // "url" extra.
        main.findViewById(R.id.id_server).performClick();
        Intent page = next(main);
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://www.vendor.example/download/watercamera/server.html", page.getStringExtra("url"));
        main.findViewById(R.id.id_private).performClick();
        assertEquals("https://www.vendor.example/download/watercamera/private.html", next(main).getStringExtra("url"));
        // The feedback row starts an ACTION_SENDTO intent.
        main.findViewById(R.id.id_bt_quetion).performClick();
        assertEquals(Intent.ACTION_SENDTO, next(main).getAction());
        // Each of the three share buttons starts a chooser that wraps a text/plain share.
        for (int id : new int[]{R.id.id_bt_share, R.id.bt_share_list, R.id.bt_share_sdk}) {
            main.findViewById(id).performClick();
            Intent chooser = next(main);
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            assertEquals("text/plain", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        }
        // A short tap on update only shows a toast. A long press starts two screens in order:
        // yywatercaYYUserActivity001, then yywcameraDevActivity001, whose text includes the
        // package name.
        main.findViewById(R.id.id_bt_update).performClick();
        assertEquals("已经是最新版本！", toast());
        main.findViewById(R.id.id_bt_update).performLongClick();
        assertEquals(yywatercaYYUserActivity001.class.getName(), nextClass(main));
        Intent dev = next(main);
        assertEquals(yywcameraDevActivity001.class.getName(), dev.getComponent().getClassName());
        yywcameraDevActivity001 devScreen = start(yywcameraDevActivity001.class, dev);
        assertTrue(((TextView) devScreen.findViewById(R.id.id_info_text)).getText().toString().contains(app().getPackageName()));
        // The exit row finishes the home.
        main.findViewById(R.id.id_bt_exit).performClick();
        assertTrue(main.isFinishing());
    }
}

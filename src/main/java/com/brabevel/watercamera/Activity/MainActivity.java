/*
 * Main screen of a watermark camera app. It shows three areas: a grid of feature cells built from
 * every MenuEnum value, a grid of saved edited images read from DrawBeanSqlUtil, and a side drawer
 * with account, VIP and settings rows. A tap on a menu cell goes to doMenu, which requests a
 * permission and lets the user pick a photo. The photo is then passed to a watermark, mosaic or
 * background-removal editor. Edited bitmaps are saved to app files, stored as DrawBean rows, and
 * showListView rebuilds the image grid. onResume rebuilds that grid and, unless ADSDK.mIsGDT is
 * set, refreshes the account area through getUserData, findUserBean and freshView. EventBus is
 * registered in onCreate so ChangDrawBean events also rebuild the grid, and onDestroy unregisters
 * it.
 */
package com.brabevel.watercamera.Activity;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import android.support.v4.widget.DrawerLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.brabevel.watercamera.AD.ADSDK;
import com.brabevel.watercamera.AD.MyApp;
import com.brabevel.watercamera.AD.OnBasicListener;
import com.brabevel.watercamera.Bean.ChangDrawBean;
import com.brabevel.watercamera.Bean.SQL.DrawBean;
import com.brabevel.watercamera.Bean.SQL.DrawBeanSqlUtil;
import com.brabevel.watercamera.R;
import com.brabevel.watercamera.Util.ActivityUtil;
import com.brabevel.watercamera.Util.DataUtil;
import com.brabevel.watercamera.Util.DebugUtli;
import com.brabevel.watercamera.Util.ImgUtil;
import com.brabevel.watercamera.Util.LayoutDialogUtil;
import com.brabevel.watercamera.Util.TimeUtils;
import com.brabevel.watercamera.WaterCameraSDK.CameraActivity;
import com.brabevel.watercamera.WaterCameraSDK.MenuEnum;
import com.brabevel.watercamera.wxapi.AboutUsActivity;
import com.brabevel.watercamera.wxapi.DelUserActivity;
import com.brabevel.watercamera.wxapi.HttpUtilXYPro;
import com.brabevel.watercamera.wxapi.LoginActivity;
import com.brabevel.watercamera.wxapi.PayVIPActivity;
import com.brabevel.watercamera.wxapi.PhoneUtil;
import com.brabevel.watercamera.wxapi.YYPaySDK;
import com.brabevel.yychosesdk.SDK.YYChoseSDK;
import com.brabevel.yychosesdk.models.album.entity.Photo;
import com.brabevel.yymosaicviewlibrary.SDK.YYMosaicViewSDK;
import com.brabevel.yypermissionlibrary.SDK.OnPerListener;
import com.brabevel.yypermissionlibrary.SDK.YYPerUtils;
import com.brabevel.yyviewsdklibrary.Dialog.interfaces.OnSelectListener;
import com.brabevel.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.brabevel.yyviewsdklibrary.SignEnum;
import com.brabevel.yyviewsdklibrary.View.MyNameDetailView;
import com.brabevel.yyviewsdklibrary.View.roundedimageview.RoundedImageView;
import com.brabevel.yyviewsdklibrary.YYSDK;
import com.brabevel.yywaterimgviewlibrary.SDK.YYWaterViewSDK;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the click listener only for the drawer button, the settings button and the two share
 * rows wired in initView; every other drawer row gets its own listener in initSetting.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "MainActivity";
    /**
     * Holds the saved-image grid, despite the list-style name; showListView gives it a new
     * NoteAdapter on each refresh.
     */
    private GridView mIdListview;
    private ImageView mTopLeft;
    private DrawerLayout mIdDrawlayout;
    private ImageView mTopSetting;
    private LinearLayout mIdEmptyLayout;
    /**
     * Shared by the service-agreement and privacy rows, and overwritten on every tap before it is
     * started.
     */
    private Intent mIntent;
    private LinearLayout mIdLeft;
    private RelativeLayout mIdVipLayout;
    private TextView mIdBtExit;
    private ImageView mIdUserIdCopy;
    private LinearLayout mIdUserIdLayout;
    private TextView mIdUserId;
    private MyNameDetailView mIdBtQuetion;
    private MyNameDetailView mIdBtUpdate;
    private MyNameDetailView mIdBtShare;
    private MyNameDetailView mBtShareList, mBtShareSdk;
    private MyNameDetailView mIdAboutUs, mIdDelUser, mIdLoginOut;
    private MyNameDetailView mIdPrivate, mIdServer;
    private ScrollView mIdScrollvewi;
    private LinearLayout mIdLoginLayout, mIdGdtLayout;
    private View mIdServerLine;
    private RoundedImageView mImgUserLogo;
    private TextView mIdUserName, mIdOfftime;
    private ImageView mIdVipYes;
    /**
     * Holds the feature menu grid, filled once by showMenu from mMenuEnums.
     */
    private GridView mIdGridview;
    /**
     * Index source for MyAdapter; it must be assigned before the adapter is attached, which
     * showMenu does in that order.
     */
    private MenuEnum[] mMenuEnums;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, and initView must run before initSetting,
        // because initSetting calls methods on views that only initView looks up.
        setContentView(R.layout.activity_idphoto_main);
        initView();
        initSetting();
        // Runs after initSetting, so this text with the colon replaces the version text set there.
        mIdBtUpdate.setDetail("当前版本：" + PhoneUtil.getAPPVersion());
        // Leaves the stored first-run flag false, whatever it held before.
        initFirstData();
        // The check matters because EventBus throws if the same subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // In a non-debug build, a false result from isRightSign(SignEnum.hao) ends the app at once
        // through MyApp.exit; debug builds skip this check entirely.
        if (!DebugUtli.isDebugVersion(MyApp.getContext()) && !YYSDK.getInstance().isRightSign(SignEnum.hao)) {
            MyApp.getInstance().exit();
        }

        // Only in debug builds, a long press on the version row passes two activity classes to
        // ActivityUtil.skipActivity, one after the other, and returns true so no normal click
        // follows.
        if (DebugUtli.isDebugVersion(MyApp.getContext())) {
            mIdBtUpdate.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    ActivityUtil.skipActivity(MainActivity.this, yywcameraDevActivity001.class);
                    ActivityUtil.skipActivity(MainActivity.this, yywatercaYYUserActivity001.class);
                    return true;
                }
            });
        }
        // Runs last, after the views and listeners above are ready.
        showMenu();
    }

    /**
     * 展示菜单
     */
    private void showMenu() {
        // values() returns the constants in declaration order, and that order becomes the cell
        // order in the menu grid.
        mMenuEnums = MenuEnum.values();
        mIdGridview.setAdapter(new MyAdapter());
    }

    /**
     * 菜单响应事件
     * @param menu
     */
    private void doMenu(MenuEnum menu) {
        // Each case first asks for a permission, and the real work runs only inside the callback
        // when isGrant is true. A denial does nothing here. The Masic case also checks VIP status
        // after the permission is granted.
        switch (menu) {
            case Camera://实时拍照,打开CameraActivity
                //打开相机一级权限Ok
                YYPerUtils.cameraThree(this, "相机权限申请目的：\n用于拍照获取图片、扫描识别二维码、条形码、打开闪光灯等",
                        new OnPerListener() {
                            @Override
                            public void result(boolean isGrant, String msg) {
                                if (isGrant) {
                                    // Camera permission was granted, so the live camera screen
                                    // opens.
                                    ActivityUtil.skipActivity(MainActivity.this, CameraActivity.class);
                                }
                            }
                        });
                break;
            case Text://本地相册选图加水印
                //存储权限权限Ok
                YYPerUtils.sdMIThree(this, "本地存储权限申请目的：\n读取本地图片文件、编辑图片、保存图片、分享图片等", new OnPerListener() {
                    @Override
                    public void result(boolean isGrant, String msg) {
                        if (isGrant) {
                            // onResult reads only the first returned photo, so the picker is asked
                            // for a single image.
                            YYChoseSDK.getInstance(MainActivity.this).chosePic(false,
                                    1, new YYChoseSDK.OnSelectListener() {
                                        @Override
                                        public void onResult(ArrayList<Photo> photos, boolean isCamera) {
                                            // Only the first photo is used; an empty list here
                                            // would throw IndexOutOfBoundsException.
                                            String path = photos.get(0).path;
                                            // Hands the path to resloveImg, which decodes the file
                                            // and opens the watermark editor.
                                            resloveImg(path);
                                        }

                                        @Override
                                        public void onCancel() {

                                        }
                                    });
                        }
                    }
                });
                break;
            case Masic://选图打马赛克（会员功能）
                YYPerUtils.sdMIThree(this, "本地存储权限申请目的：\n读取本地图片文件、编辑图片、保存图片、分享图片等", new OnPerListener() {
                    @Override
                    public void result(boolean isGrant, String msg) {
                        if (isGrant) {
                            // The VIP check comes after the permission grant and before the picker
                            // opens; a non-VIP user gets the checkVIP prompt and the flow stops.
                            if (!YYPaySDK.getVip(MyApp.getContext())) {
                                YYPaySDK.checkVIP(MainActivity.this, "此功能需要会员才可以支持哦！");
                                return;
                            }
                            YYChoseSDK.getInstance(MainActivity.this).chosePic(false,
                                    1, new YYChoseSDK.OnSelectListener() {
                                        @Override
                                        public void onResult(ArrayList<Photo> photos, boolean isCamera) {
                                            String path = photos.get(0).path;
                                            // Decodes the whole file at full size;
                                            // BitmapFactory.decodeFile returns null when the file
                                            // cannot be decoded.
                                            YYMosaicViewSDK.getInstance().startMarkByBitmap(MainActivity.this, BitmapFactory
                                                    .decodeFile(path), new YYMosaicViewSDK.OnMarkListener() {
                                                @Override
                                                public void result(boolean success, Bitmap bitmap) {
                                                    if (success) {
                                                        // On success, the edited bitmap is saved under a new
                                                        // TimeUtils.createID name. The returned path fills
                                                        // all three path fields of the new DrawBean, whose
                                                        // first argument is null. showListView then puts the
                                                        // new image first in the grid.
                                                        String path = ImgUtil.saveBitmpToAPPFile(bitmap, TimeUtils.createID());
                                                        DrawBeanSqlUtil.getInstance().add(new DrawBean(null, path, path, path));
                                                        showListView();
                                                    }
                                                }
                                            });
                                        }

                                        @Override
                                        public void onCancel() {

                                        }
                                    });

                        }
                    }
                });
                break;
            case RemoveBg://抠图使用案例：
                String content = "可自动移除人像或物品后面的背景，并且可" +
                        "改变背景颜色或设置背景模糊。";
                // The guide dialog is shown first; the storage permission request runs only after
                // the user taps the dialog's button.
                showFeatureGuide(R.drawable.t_bg, content, () -> {
                    YYPerUtils.sdMIThree(MainActivity.this, "本地存储权限申请目的：\n读取本地图片文件、编辑图片、保存图片、分享图片等", new OnPerListener() {
                        @Override
                        public void result(boolean isGrant, String msg) {
                            if (isGrant) {
                                YYChoseSDK.getInstance(MainActivity.this).chosePic(false,
                                        1, new YYChoseSDK.OnSelectListener() {
                                            @Override
                                            public void onResult(ArrayList<Photo> photos, boolean isCamera) {
                                                String path = photos.get(0).path;
                                                // RemoveBgActivity receives only the file path,
                                                // under the "imgPath" extra, not a decoded bitmap.
                                                Intent intent = new Intent(MainActivity.this, RemoveBgActivity.class);
                                                intent.putExtra("imgPath", path);
                                                startActivity(intent);
                                            }

                                            @Override
                                            public void onCancel() {

                                            }
                                        });
                            }
                        }
                    });


                });


                break;
            default:
                break;
        }
    }


    private void initFirstData() {
        // The returned flag is only used to decide whether to write false; after this call the
        // stored value is always false.
        boolean fisrtData = DataUtil.getFisrtData(this);
        if (fisrtData) {
            DataUtil.setFisrtData(this, false);
        }

    }


    /**
     * Builds the guide dialog with the given image and text. The runnable runs only from the
     * dialog's button, so closing the dialog any other way never starts the follow-up action.
     */
    private void showFeatureGuide(int imgResID, String data, Runnable runnable) {
        final Dialog dialog = LayoutDialogUtil.createDailog(this, R.layout.dialog_feature_guide);
        ImageView mIdGuideImg = (ImageView) dialog.findViewById(R.id.id_guide_img);
        TextView mIdGuideText = (TextView) dialog.findViewById(R.id.id_guide_text);
        TextView mIdGuideBtn = (TextView) dialog.findViewById(R.id.id_guide_btn);
        mIdGuideImg.setImageResource(imgResID);
        mIdGuideText.setText(data);
        // Dismissing before running the action keeps the guide from staying open over the
        // permission prompt or picker.
        mIdGuideBtn.setOnClickListener(v -> {
            dialog.dismiss();
            runnable.run();
        });

    }


    @Override
    public void onResume() {
        super.onResume();
        // The grid is rebuilt on every resume, so rows added while another screen was in front
        // appear on return.
        showListView();

        // When ADSDK.mIsGDT is true, only mIdGdtLayout shows, the login, logout and delete-user
        // rows are hidden, and no user data is fetched. Otherwise the account block is shown and
        // getUserData refreshes it.
        if (ADSDK.mIsGDT) {
            mIdGdtLayout.setVisibility(View.VISIBLE);
            mIdLoginLayout.setVisibility(View.GONE);
            mIdLoginOut.setVisibility(View.GONE);
            mIdDelUser.setVisibility(View.GONE);
        } else {
            mIdGdtLayout.setVisibility(View.GONE);
            mIdLoginLayout.setVisibility(View.VISIBLE);
            mIdLoginOut.setVisibility(View.VISIBLE);
            mIdDelUser.setVisibility(View.VISIBLE);
            getUserData();
        }

    }


    private void initView() {
        mTopLeft = (ImageView) findViewById(R.id.top_left);
        mIdLeft = (LinearLayout) findViewById(R.id.id_left);
        mIdDrawlayout = (DrawerLayout) findViewById(R.id.id_drawlayout);
        mTopSetting = (ImageView) findViewById(R.id.top_setting);

        mIdEmptyLayout = (LinearLayout) findViewById(R.id.id_empty_layout);
        mIdListview = (GridView) findViewById(R.id.id_listview);
        mIdGridview = (GridView) findViewById(R.id.id_gridview);


        mIdGdtLayout = (LinearLayout) findViewById(R.id.id_gdt_layout);
        mImgUserLogo = (RoundedImageView) findViewById(R.id.img_user_logo);
        mIdUserName = (TextView) findViewById(R.id.id_user_name);
        mIdUserId = (TextView) findViewById(R.id.id_user_id);
        mIdUserIdCopy = (ImageView) findViewById(R.id.id_user_id_copy);
        mIdUserIdLayout = (LinearLayout) findViewById(R.id.id_user_id_layout);
        mIdOfftime = (TextView) findViewById(R.id.id_offtime);
        mIdVipYes = (ImageView) findViewById(R.id.id_vip_yes);
        mIdLoginLayout = (LinearLayout) findViewById(R.id.id_login_layout);
        mIdVipLayout = (RelativeLayout) findViewById(R.id.id_vip_layout);

        mIdBtQuetion = (MyNameDetailView) findViewById(R.id.id_bt_quetion);
        mIdBtUpdate = (MyNameDetailView) findViewById(R.id.id_bt_update);
        mIdBtShare = (MyNameDetailView) findViewById(R.id.id_bt_share);
        mIdServer = (MyNameDetailView) findViewById(R.id.id_server);
        mIdServerLine = findViewById(R.id.id_server_line);
        mIdPrivate = (MyNameDetailView) findViewById(R.id.id_private);
        mIdAboutUs = (MyNameDetailView) findViewById(R.id.id_about_us);
        mIdDelUser = (MyNameDetailView) findViewById(R.id.id_del_user);
        mIdLoginOut = (MyNameDetailView) findViewById(R.id.id_login_out);
        mBtShareList = (MyNameDetailView) findViewById(R.id.bt_share_list);
        mBtShareSdk = (MyNameDetailView) findViewById(R.id.bt_share_sdk);
        mIdBtExit = (TextView) findViewById(R.id.id_bt_exit);
        mIdScrollvewi = (ScrollView) findViewById(R.id.id_scrollvewi);

        // Only these four views are routed to onClick; all other clickable rows are wired in
        // initSetting.
        mTopLeft.setOnClickListener(this);
        mTopSetting.setOnClickListener(this);

        mBtShareList.setOnClickListener(this);
        mBtShareSdk.setOnClickListener(this);

    }

    private void initSetting() {

        // If checkLogin returns true the tap ends there; only a false result opens PayVIPActivity.
        mIdVipLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isLogin = YYPaySDK.getInstance().checkLogin(MainActivity.this);
                if (isLogin) {
                    return;
                }
                ActivityUtil.skipActivity(MainActivity.this, PayVIPActivity.class);
            }
        });
        mIdLoginLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The boolean result of checkLogin is ignored here; the call alone is the action.
                YYPaySDK.getInstance().checkLogin(MainActivity.this);
            }
        });

        // Overwritten by the version text set in onCreate right after initSetting returns.
        mIdBtUpdate.setDetail("当前版本" + PhoneUtil.getAPPVersion());

        mIdBtExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyApp.getInstance().exit();
            }
        });

        mIdUserIdCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the same PhoneUtil.getIMEI value that freshView shows as the user ID; the
                // success toast is shown without checking the copy.
                MainActivity.setCopyText(MyApp.getContext(), PhoneUtil.getIMEI(MyApp.getContext()));
                ToastUtil.success("ID复制成功！");
            }
        });

        mIdDelUser.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onItemClick(View v) {
                ActivityUtil.skipActivity(MainActivity.this, DelUserActivity.class);
            }

            @Override
            public void onChecked(boolean ischecked) {

            }
        });
        mIdAboutUs.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onItemClick(View v) {
                ActivityUtil.skipActivity(MainActivity.this, AboutUsActivity.class);
            }

            @Override
            public void onChecked(boolean ischecked) {

            }
        });

        mIdLoginOut.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onItemClick(View v) {
                // Only a confirm in the dialog logs out; freshView then redraws the drawer from
                // whatever session ID YYPaySDK now returns.
                LayoutDialogUtil.showSureDialog(MainActivity.this, "温馨提示", "您是否要退出登录么？", true, true, "取消", "确定", new LayoutDialogUtil.OnResultClickListener() {
                    @Override
                    public void result(boolean isTrue) {
                        if (isTrue) {
                            YYPaySDK.getInstance().loginOut();
                            freshView();
                        }
                    }
                });

            }

            @Override
            public void onChecked(boolean ischecked) {

            }
        });

        mIdServer.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onItemClick(View v) {
                mIntent = new Intent(MainActivity.this, WebViewActivity.class);
                mIntent.putExtra("title", "《服务协议》");
                // The page URL is ADSDK.HOST plus a fixed page path, passed to WebViewActivity
                // together with its title; the privacy row below follows the same pattern.
                mIntent.putExtra("url", ADSDK.HOST + "/server.html");
                startActivity(mIntent);
            }

            @Override
            public void onChecked(boolean ischecked) {

            }
        });
        mIdPrivate.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onItemClick(View v) {
                mIntent = new Intent(MainActivity.this, WebViewActivity.class);
                mIntent.putExtra("title", "《隐私政策》");
                mIntent.putExtra("url", ADSDK.HOST + "/private.html");
                startActivity(mIntent);
            }

            @Override
            public void onChecked(boolean ischecked) {

            }
        });
        mIdBtUpdate.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onItemClick(View v) {
                // Shows a fixed toast and performs no version check.
                ToastUtil.info("已经是最新版本！");
            }

            @Override
            public void onChecked(boolean ischecked) {

            }
        });
        mIdBtQuetion.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onItemClick(View v) {
                sendMail();
            }

            @Override
            public void onChecked(boolean ischecked) {

            }
        });

        mIdBtShare.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onItemClick(View v) {
                shareapk();
            }

            @Override
            public void onChecked(boolean ischecked) {

            }
        });
    }

    /**
     * Places the string on the clipboard as plain text labelled "Label", replacing the current
     * primary clip. The context must provide CLIPBOARD_SERVICE.
     */
    public static void setCopyText(Context context, String copyStr) {
        // 得到剪贴板管理器
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(CLIPBOARD_SERVICE);
        ClipData mClipData = ClipData.newPlainText("Label", copyStr);
        cmb.setPrimaryClip(mClipData);
    }


    /**
     * When there is no network or the session ID is null or empty, the drawer is drawn from
     * locally stored state only. Only with both a network and a session does findUserBean contact
     * the server.
     */
    private void getUserData() {
        boolean networkConnected = isNetworkConnected(MyApp.getContext());
        String sessionID = YYPaySDK.getSessionID(MyApp.getContext());
        if (!networkConnected || TextUtils.isEmpty(sessionID)) {
            freshView();
            return;
        }
        findUserBean();
    }

    /**
     * 判断网络是否连接
     *
     * @param context
     * @return
     */
    public boolean isNetworkConnected(Context context) {
        // Returns false for a null context or when there is no active network; otherwise it
        // returns isAvailable of the active network.
        if (context != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return mNetworkInfo.isAvailable();
            }
        }
        return false;
    }


    void findUserBean() {
        // Draws the locally stored state at once, so the drawer is filled before the request
        // answers.
        freshView();

        HttpUtilXYPro.getInstance().findUserBean(new OnBasicListener() {
            @Override
            public void result(boolean isTrue, String msg) {
                // Redraws after every answer, whether isTrue is true or false, since the request
                // may have updated the stored user data.
                freshView();
            }
        }, new HttpUtilXYPro.OnOffLine() {
            @Override
            public void result(boolean isOffLine) {

                // When the session is reported offline, the drawer is redrawn and a dialog is
                // shown. Confirming opens LoginActivity; the other button exits the app.
                if (isOffLine) {
                    freshView();
                    YYPaySDK.getInstance().showSureDialog(MainActivity.this, true, "温馨提示", "您的登录信息已过期，请重新登录！", true, true, "退出系统", "重新登录", new YYPaySDK.OnResultClickListener() {
                        @Override
                        public void result(boolean isDefine) {
                            if (isDefine) {
                                Intent intent = new Intent(MyApp.getContext(), LoginActivity.class);
                                // The activity is started from MyApp.getContext() rather than from
                                // this activity, and Android requires FLAG_ACTIVITY_NEW_TASK when
                                // the starting context is not an Activity.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                MyApp.getContext().startActivity(intent);
                            } else {
                                MyApp.getInstance().exit();
                            }
                        }
                    });
                }

            }
        });
    }


    /**
     * Redraws the drawer's account area in three states: no session, a session with getLoginByWx
     * true, or any other session. A logged-in user is then shown as VIP or as an ordinary user.
     * Any exception inside only gets printed, which can leave views partly updated.
     */
    private void freshView() {
        try {
            String sessionID = YYPaySDK.getSessionID(MyApp.getContext());
            // A null or empty session ID counts as logged out; this hides the ID row, the VIP
            // badge, the VIP purchase row and the logout and delete rows.
            if (TextUtils.isEmpty(sessionID)) {
                mIdUserIdLayout.setVisibility(View.GONE);
                mIdOfftime.setVisibility(View.VISIBLE);

                mIdUserName.setText("登录账号");
                Glide.with(this).load(R.drawable.http_login_bg).into(mImgUserLogo);
                mIdOfftime.setText("登录账号，畅享专属权益");

                mIdVipYes.setVisibility(View.GONE);
                mIdVipLayout.setVisibility(View.GONE);
                mIdLoginOut.setVisibility(View.GONE);
                mIdDelUser.setVisibility(View.GONE);
            } else {
                mIdUserIdLayout.setVisibility(View.VISIBLE);
                // Shows the same value that the copy button puts on the clipboard.
                mIdUserId.setText(PhoneUtil.getIMEI(MyApp.getContext()));
                if (YYPaySDK.getLoginByWx(MyApp.getContext())) {
                    mIdLoginOut.setVisibility(View.VISIBLE);
                    mIdDelUser.setVisibility(View.VISIBLE);
                    mIdUserName.setText(YYPaySDK.getWxNickName(MyApp.getContext()));
                    Glide.with(this).load(YYPaySDK.getWxImg(MyApp.getContext())).into(mImgUserLogo);
                } else {
                    mIdLoginOut.setVisibility(View.VISIBLE);
                    mIdDelUser.setVisibility(View.VISIBLE);
                    // Without the getLoginByWx login, the name shown is the phone brand and model
                    // joined by "\r", with the app icon as avatar.
                    mIdUserName.setText(PhoneUtil.getBrand() + "\r" + PhoneUtil.getModel());
                    Glide.with(this).load(R.drawable.icon).into(mImgUserLogo);
                }

                if (YYPaySDK.getVip(MyApp.getContext())) {
                    // This VISIBLE is replaced at once by the branch below, so the expiry line
                    // ends up hidden only when ADSDK.mIsGDT is true.
                    mIdOfftime.setVisibility(View.VISIBLE);
                    if (ADSDK.mIsGDT) {
                        mIdOfftime.setVisibility(View.GONE);
                    } else {
                        mIdOfftime.setVisibility(View.VISIBLE);
                    }
                    String offTime = YYPaySDK.getOffTime(MyApp.getContext());
                    // An expiry text starting with "21" is shown as a permanent membership; any
                    // other value is shown as is after the label.
                    if (offTime.startsWith("21")) {
                        mIdOfftime.setText("到期时间：永久会员");
                    } else {
                        mIdOfftime.setText("到期时间：" + offTime);
                    }

                    mIdVipYes.setVisibility(View.VISIBLE);
                    // VIP users get the badge and no purchase row; ordinary users get the reverse
                    // in the else branch.
                    mIdVipLayout.setVisibility(View.GONE);
                } else {
                    mIdOfftime.setVisibility(View.VISIBLE);
                    mIdOfftime.setText("普通用户");

                    mIdVipYes.setVisibility(View.GONE);
                    mIdVipLayout.setVisibility(View.VISIBLE);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public void onClick(View v) {
        // Handles only the four views registered in initView; other IDs fall through without
        // action.
        switch (v.getId()) {
            case R.id.bt_share_list://分享列表
                YYSDK.getInstance().jumpShareList(this);
                break;
            case R.id.bt_share_sdk://分享
                YYSDK.getInstance().jumpShareSDK(this);
                break;

            case R.id.top_left:
                mIdDrawlayout.openDrawer(Gravity.START);
                break;
            case R.id.top_setting:
                // The popup positions match this array: 0 clears saved images and 1 exits the app.
                String[] args = new String[]{"清空数据", "退出系统"};
                YYSDK.getInstance().showPopup(this, args, null, v, new OnSelectListener() {
                    @Override
                    public void onSelect(int position, String text) {
                        switch (position) {
                            case 0:
                                List<DrawBean> listData = DrawBeanSqlUtil.getInstance().searchAllRange();
                                // With no saved rows, a warning is shown and no confirm dialog
                                // opens.
                                if (listData.size() == 0) {
                                    ToastUtil.warning("请先添加内容");
                                    return;
                                }
                                LayoutDialogUtil.showSureDialog(MainActivity.this, "温馨提示", "清空后将无法恢复，您确定要清空么？", true, true, "取消", "确定清空", new LayoutDialogUtil.OnResultClickListener() {
                                    @Override
                                    public void result(boolean isTrue) {
                                        if (isTrue) {
                                            // Deletes every row after confirmation. This callback
                                            // does not rebuild the grid itself; that happens on
                                            // the next showListView call from onResume or a
                                            // ChangDrawBean event.
                                            DrawBeanSqlUtil.getInstance().delAll();
                                        }
                                    }
                                });
                                break;
                            case 1:
                                MyApp.getInstance().exit();
                                break;
                        }

                    }
                });


                break;
        }
    }

    /**
     * 旋转图片
     *
     * @param path
     * @return
     */
    private Bitmap correctBitmap(String path) {
        // Decodes the file, then rotates it by the EXIF angle. With an angle of 0 the decoded
        // bitmap is returned unchanged. With 90, postRotate(90) turns a 4000x3000 image into a
        // 3000x4000 one, and the true flag enables filtering.
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        int angle = getExifOrientation(path);
        if (angle != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(angle);
            // 创建新的图片
            Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0,
                    bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            return resizedBitmap;
        } else {
            return bitmap;
        }
    }

    /**
     * Maps the EXIF orientation tag to a clockwise angle. The result is 0 when the file can't be
     * read (the IOException is dropped, leaving exif null) or when the tag is missing (-1). Only
     * ROTATE_90, ROTATE_180 and ROTATE_270 map to a non-zero angle; flip and transpose values also
     * give 0.
     */
    public static int getExifOrientation(String filepath) {
        int degree = 0;
        ExifInterface exif = null;
        try {
            exif = new ExifInterface(filepath);
        } catch (IOException ex) {
        }
        if (exif != null) {
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
            if (orientation != -1) {
                // We only recognize a subset of orientation tag values.
                switch (orientation) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        degree = 90;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        degree = 180;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        degree = 270;
                        break;
                }

            }
        }
        return degree;
    }


    private void resloveImg(String path) {
        // Opens the watermark editor on the full-size decoded file. A successful result is saved
        // and listed the same way as in the mosaic flow.
        YYWaterViewSDK.getInstance().startMarkByBitmap(MainActivity.this, BitmapFactory.decodeFile(path), new YYWaterViewSDK.OnMarkListener() {
            @Override
            public void result(boolean success, Bitmap bitmap) {
                if (success) {
                    String path = ImgUtil.saveBitmpToAPPFile(bitmap, TimeUtils.createID());
                    DrawBeanSqlUtil.getInstance().add(new DrawBean(null, path, path, path));
                    showListView();
                }
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate, so the destroyed activity no longer receives
        // ChangDrawBean events.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Builds a feedback email from string resources plus the phone brand, model, Android version
     * and user ID, with the app version in the subject. If no app can handle the intent,
     * startActivity throws, and the catch shows a warning toast instead.
     */
    private void sendMail() {
        try {
            String brand = PhoneUtil.getBrand();
            String model = PhoneUtil.getModel();
            String SystemVersion = PhoneUtil.getSystemVersion();
            String id = PhoneUtil.getIMEI(MyApp.getContext());
            String str = getString(R.string.pbb) + brand + "\n" + getString(R.string.pdn) + model + "\n" +
                    "【手机版本】: Android" + SystemVersion + "\n" +
                    "【用户信息】:" + id + "\n" + getString(R.string.qsn);
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            // ACTION_SENDTO with a mailto URI limits the chooser to email apps and fills in the
            // recipient.
            intent.setData(Uri.parse("mailto:feedback@mail.example")); // 发送至指定邮箱
            intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.bmd) + getVersion());
            intent.putExtra(Intent.EXTRA_TEXT, str);
            startActivity(intent);
        } catch (Exception e) {
            ToastUtil.warning(getString(R.string.pnsp));
            e.printStackTrace();
        }
    }

    /**
     * 分享
     */
    private void shareapk() {
        //分享应用商店中的下载链接
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        // The shared text is a fixed store-page prefix followed by this app's package name, sent
        // as plain text through a system chooser.
        intent.putExtra(Intent.EXTRA_TEXT, "https://sj.qq.com/myapp/detail.htm?apkName=" + getPackageName());
        intent.setType("text/plain");
        startActivity(Intent.createChooser(intent, "分享到"));
    }

    /**
     * Reads this package's versionName from PackageManager; any exception gives an empty string,
     * so the mail subject then ends with just the resource text.
     */
    private String getVersion() {
        try {
            String pkName = getPackageName();
            String versionName = getPackageManager().getPackageInfo(
                    pkName, 0).versionName;
            return versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    /**
     * 监听ChangDrawBean
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ChangDrawBean event) {
        showListView();
    }


    private void showListView() {
        // Rows are reversed so the last row returned by searchAllRange shows first; stored A, B, C
        // appear as C, B, A.
        List<DrawBean> listData = DrawBeanSqlUtil.getInstance().searchAllRange();
        if (listData.size() > 0) {
            Collections.reverse(listData);
            mIdEmptyLayout.setVisibility(View.GONE);
            // A new adapter is built on every refresh instead of updating the old one.
            NoteAdapter adapter = new NoteAdapter(listData);
            mIdListview.setAdapter(adapter);
        } else {
            // With no rows, the grid is emptied and the empty layout is shown.
            mIdEmptyLayout.setVisibility(View.VISIBLE);
            mIdListview.setAdapter(new NoteAdapter(listData));
        }
    }


    /**
     * Binds the saved-image rows to the grid. It keeps a reference to the given list, and getItem
     * and getItemId return null and 0, so only getView and getCount carry data.
     */
    private class NoteAdapter extends BaseAdapter {
        List<DrawBean> mList;

        public NoteAdapter(List<DrawBean> list) {
            mList = list;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new item view is inflated on every call; convertView is never reused.
            View inflate = View.inflate(MainActivity.this, R.layout.item_mark, null);
            RoundedImageView idImg = (RoundedImageView) inflate.findViewById(R.id.id_img);

            DrawBean drawBean = mList.get(position);
            // Loads the image file from its stored path with memory and disk caching turned off,
            // so each bind reads the file as it is now, scaled with fitCenter.
            Glide.with(MyApp.getContext()).load(drawBean.getImgPath())
                    .apply(new RequestOptions().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).fitCenter()).into(idImg);

            inflate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MainActivity.this, ImgPreActivity.class);
                    // The position is the index in the reversed list, so 0 always means the newest
                    // saved image.
                    intent.putExtra("position", position);
                    startActivity(intent);
                }
            });
            return inflate;
        }
    }


    /**
     * Builds one menu cell per MenuEnum, taking its image, name and background from the enum; a
     * tap on a cell calls doMenu with that constant.
     */
    private class MyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mMenuEnums.length;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View inflate = View.inflate(MainActivity.this, R.layout.item_menu, null);
            // Declared final so the click listener below can capture this cell's constant.
            final MenuEnum menuEnum = mMenuEnums[position];
            ImageView idImg = (ImageView) inflate.findViewById(R.id.id_img);
            TextView idName = (TextView) inflate.findViewById(R.id.id_name);
            idImg.setImageResource(menuEnum.getImg());
            idName.setText(menuEnum.getName());
            inflate.setBackgroundResource(menuEnum.getBg());
            inflate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    doMenu(menuEnum);
                }
            });
            return inflate;
        }
    }
}

/*
 * Shows the home screen's entries and routes each tap. The cropping, history, theme and puzzle
 * entries start their activities directly. The two camera entries go through openPer, which asks
 * YYPerUtils for the camera and then the storage permission in nested callbacks before it starts
 * CameraWaterActivity or CameraAllActivity. initView must run before inView, because inView uses
 * the title bar that initView finds.
 */
package com.brabevel.watercamera.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brabevel.watercamera.Camera.CameraAllActivity;
import com.brabevel.watercamera.Camera.CameraWaterActivity;
import com.brabevel.watercamera.R;
import com.brabevel.yypermissionlibrary.SDK.OnPerListener;
import com.brabevel.yypermissionlibrary.SDK.YYPerUtils;
import com.brabevel.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.brabevel.yyviewsdklibrary.View.TitleBarView;

public class AppMainActivity extends BaseActivity implements View.OnClickListener {


    private LinearLayout mIdWaterPhoto;
    private LinearLayout mIdWaterDispose;
    private ImageView mIdTakePhoto;
    private LinearLayout mIdWaterHistory;
    private TitleBarView mIdTitleApp;
    private LinearLayout mIdWaterSetting;
    private LinearLayout mIdWaterPuzzle;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, since findViewById searches the content view.
        // initView in turn must come before inView, which uses mIdTitleApp.
        setContentView(R.layout.activity_app_main);
        initView();
        inView();
    }

    /**
     * Registers a title bar listener whose back, title and menu callbacks all have empty bodies,
     * so taps on those areas do nothing on this screen.
     */
    private void inView() {
        mIdTitleApp.setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onBackClick(View v) {

            }

            @Override
            public void onTitleClick(View v) {

            }

            @Override
            public void onMenuClick(View v) {

            }
        });
    }

    /**
     * Finds each entry view and makes this activity its click listener, so every tap on an entry
     * arrives in onClick.
     */
    private void initView() {
        mIdTitleApp = (TitleBarView) findViewById(R.id.id_title_app);
        mIdWaterPhoto = (LinearLayout) findViewById(R.id.id_water_photo);
        mIdWaterPhoto.setOnClickListener(this);
        mIdWaterDispose = (LinearLayout) findViewById(R.id.id_water_dispose);
        mIdWaterDispose.setOnClickListener(this);
        mIdWaterHistory = (LinearLayout) findViewById(R.id.id_water_history);
        mIdWaterHistory.setOnClickListener(this);
        mIdTakePhoto = (ImageView) findViewById(R.id.id_take_photo);
        mIdTakePhoto.setOnClickListener(this);
        mIdWaterSetting = (LinearLayout) findViewById(R.id.id_water_setting);
        mIdWaterSetting.setOnClickListener(this);
        mIdWaterPuzzle = (LinearLayout) findViewById(R.id.id_water_puzzle);
        mIdWaterPuzzle.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Dispatches on the tapped view's id. The two camera entries pass 0 or 1 to openPer
        // instead of starting an activity, so they wait on the permission callbacks.
        switch (v.getId()) {
            case R.id.id_water_photo:
                openPer(0);
                break;
            case R.id.id_water_dispose:
                //裁剪
                intent = new Intent(AppMainActivity.this, ClippingActivity.class);
                startActivity(intent);
                break;
            case R.id.id_water_history:
                //拍照历史
                intent = new Intent(AppMainActivity.this, HistoryActivity.class);
                startActivity(intent);
                break;
            case R.id.id_water_setting:
                //主题设置
                intent = new Intent(AppMainActivity.this, TitleActivity.class);
                startActivity(intent);
                break;
            case R.id.id_take_photo:
                openPer(1);
                break;
            case R.id.id_water_puzzle:
                //拼图
                intent = new Intent(AppMainActivity.this, PuzzleActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * position picks the target once both permissions are granted: 0 starts CameraWaterActivity, 1
     * starts CameraAllActivity, and any other value starts nothing. The storage request is made
     * only inside the camera callback's true branch, so the two requests run one after the other.
     * A false result at either step shows the same error toast and stops the chain.
     */
    public void openPer(final int position) {
        YYPerUtils.camera(this, "请打开相机权限，将用于拍摄图片", new OnPerListener() {
            @Override
            public void result(boolean b, String s) {
                if (b) {
                    YYPerUtils.sd(AppMainActivity.this, "请打开存储权限，将作用于把拍照摄的图片存储到手机相册当中", new OnPerListener() {
                        @Override
                        public void result(boolean b, String s) {
                            if (b) {
                                Intent intent;
                                switch (position) {
                                    case 0:
                                        //拍照水印
                                        intent = new Intent(AppMainActivity.this, CameraWaterActivity.class);
                                        startActivity(intent);
                                        break;
                                    case 1:
                                        //拍照摄
                                        intent = new Intent(AppMainActivity.this, CameraAllActivity.class);
                                        startActivity(intent);
                                        break;
                                }
                            } else {
                                ToastUtil.err("请打开相应权限否则无法正常使用");
                            }
                        }
                    });
                } else {
                    ToastUtil.err("请打开相应权限否则无法正常使用");
                }
            }
        });
    }

}

/*
 * Shows a photo taken by the watermark camera and offers save, share and retake from the title-bar
 * menu. The image file path arrives in the "water" extra. showPhoto decodes it once into mBitmap,
 * and both save and share write that same bitmap out through DataUtil.saveBitmap. initView must
 * run before showPhoto so the ImageView exists.
 */
package com.brabevel.watercamera.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.brabevel.watercamera.AD.ADSDK;
import com.brabevel.watercamera.Camera.CameraWaterActivity;
import com.brabevel.watercamera.R;
import com.brabevel.watercamera.Util.DataUtil;
import com.brabevel.yypermissionlibrary.SDK.OnPerListener;
import com.brabevel.yypermissionlibrary.SDK.YYPerUtils;
import com.brabevel.yyviewsdklibrary.Dialog.interfaces.OnSelectListener;
import com.brabevel.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.brabevel.yyviewsdklibrary.View.TitleBarView;
import com.brabevel.yyviewsdklibrary.YYSDK;

import java.io.File;

public class WaterActivity extends BaseActivity {
    private TitleBarView mIdTitleWaterphoto;
    private ImageView mIdWaterPhotograph;
    private static final String TAG = "TimeActivity";

    /**
     * BitmapFactory.decodeFile returns null when the file is missing or can't be decoded, and then
     * this field and the shown image are both empty.
     */
    private Bitmap mBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_watercamera);
        initView();
        showPhoto();
        mIdTitleWaterphoto.setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onTitleClick(View v) {

            }

            @Override
            public void onBackClick(View v) {
                finish();
            }

            @Override
            public void onMenuClick(View v) {
                // The popup is anchored to the menu view that was tapped.
                popup(v);
            }
        });
    }


    private void showPhoto() {
        mBitmap = BitmapFactory.decodeFile(getIntent().getStringExtra("water"));
        mIdWaterPhotograph.setImageBitmap(mBitmap);
    }

    private void popup(View view) {
        // Labels and icons are matched by index, and the popup position picks the case below: 0
        // saves, 1 shares, 2 retakes.
        String[] lists = {"保存", "分享", " 重拍"};
        int[] resIds = {R.drawable.save, R.drawable.share, R.drawable.anew};
        YYSDK.getInstance().showPopup(this, lists, resIds, view, new OnSelectListener() {
            @Override
            public void onSelect(int position, String text) {
                switch (position) {
                    case 1://分享
                        // Each share saves a new copy of the bitmap. An empty path means the save
                        // failed, so nothing is shared.
                        String newpath = DataUtil.saveBitmap(mBitmap);
                        if (TextUtils.isEmpty(newpath)) {
                            ToastUtil.err("分享失败！");
                        } else {
                            Uri imagePathUri;
                            Uri file = Uri.fromFile(new File(newpath));
                            //兼容android7.0使用共享文件的形式
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                imagePathUri = FileProvider.getUriForFile(WaterActivity.this, getPackageName() + ".fileprovider", new File(newpath));
                            } else {
                                imagePathUri = file;
                            }
                            Intent shareIntent = new Intent();
                            shareIntent.setAction(Intent.ACTION_SEND);
                            shareIntent.putExtra(Intent.EXTRA_STREAM, imagePathUri);
                            shareIntent.setType("image/*");
                            startActivity(Intent.createChooser(shareIntent, "分享到"));
                        }
                        break;
                    case 0://保存图片
                        // Saving needs storage permission. If it is refused, only an error toast
                        // is shown and nothing is written.
                        YYPerUtils.sd(WaterActivity.this, "请先确定打开存储权限，将用于把图片存于手机相册中！", new OnPerListener() {
                            @Override
                            public void result(boolean is, String data) {
                                if (is) {
                                    // When isCheck is true the image is saved at once. Otherwise
                                    // an ad runs first, and the save happens in its callback
                                    // whatever its result.
                                    if (ADSDK.isCheck) {
                                        String path = DataUtil.saveBitmap(mBitmap);
                                        DataUtil.toastSaved(path);
                                    } else {
                                        ADSDK.getInstance().showAD(WaterActivity.this, false, new ADSDK.OnADFinishListener() {
                                            @Override
                                            public void result(boolean is) {
                                                String path = DataUtil.saveBitmap(mBitmap);
                                                DataUtil.toastSaved(path);
                                            }
                                        });
                                    }
                                } else {
                                    YYSDK.toast(YYSDK.YToastEnum.err, "请打开相册储存权限");
                                }
                            }
                        });
                        break;
                    case 2:// 重拍
                        // Finishing here means Back from the camera doesn't return to this old
                        // photo.
                        startActivity(new Intent(WaterActivity.this, CameraWaterActivity.class));
                        finish();
                        break;
                }
            }
        });
    }

    private void initView() {
        mIdTitleWaterphoto = (TitleBarView) findViewById(R.id.id_title_waterphoto);
        mIdWaterPhotograph = (ImageView) findViewById(R.id.id_water_photograph);
    }
}

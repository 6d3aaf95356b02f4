/*
 * Lets the user pick one image, crop it to a square, oval or rectangle through YYCutSDK, save the
 * result and see every saved crop in a grid. Each successful crop is written to a file by
 * DataUtil.saveBitmap. Its path is stored as an ImgSrcBean through ImgSrcBeanSqlUtil, and the grid
 * is rebuilt by calling onResume. onResume finds the views again, reloads all records into a new
 * MyAdapter and attaches the listeners again. Long-pressing a grid cell offers to delete the
 * record by its path and reload, or to share the file through a chooser.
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
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.brabevel.imgsdklibrary.PhotoSDK.YYImgSDK;
import com.brabevel.imgsdklibrary.data.ImageBean;
import com.brabevel.watercamera.R;
import com.brabevel.watercamera.SQL.ImgSrcBean;
import com.brabevel.watercamera.SQL.ImgSrcBeanSqlUtil;
import com.brabevel.watercamera.Util.DataUtil;
import com.brabevel.watercamera.Util.LayoutDialogUtil;
import com.brabevel.yycutsdklibrary.SDK.YYCutSDK;
import com.brabevel.yypermissionlibrary.SDK.OnPerListener;
import com.brabevel.yypermissionlibrary.SDK.YYPerUtils;
import com.brabevel.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.brabevel.yyviewsdklibrary.View.TitleBarView;
import com.brabevel.yyviewsdklibrary.YYSDK;

import java.io.File;
import java.util.List;

public class ClippingActivity extends BaseActivity {
    private static final String TAG = "ClippingActivity";


    /**
     * View references assigned by initView on every onResume. They stay null until the first
     * onResume runs, so onCreate must not use them.
     */
    TextView mIdClippingSquara;
    TextView mIdClippingOval;
    TextView mIdClippingRect;
    TitleBarView mIdTitleClipping;
    GridView mIdClppingGridview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the layout is set here. View lookup, data loading and listeners all happen in
        // onResume, so they run again each time the activity comes back to the foreground.
        setContentView(R.layout.activity_clipping);
    }

    /**
     * Reads every stored record and replaces the grid's adapter with a new one, so each call
     * redraws the whole list instead of updating it in place.
     */
    private void intData() {
        List<ImgSrcBean> all = ImgSrcBeanSqlUtil.getInstance().searchAll();
        MyAdapter adapter = new MyAdapter(all);
        mIdClppingGridview.setAdapter(adapter);
    }

    /**
     * The three shape buttons pass chosePic the codes 1 for square, 2 for oval and 3 for
     * rectangle. The back button finishes the activity.
     */
    private void intView() {
        mIdTitleClipping.setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onBackClick(View v) {
                finish();
            }

            @Override
            public void onTitleClick(View v) {

            }

            @Override
            public void onMenuClick(View v) {

            }
        });

        mIdClippingSquara.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chosePic(1);
            }
        });

        mIdClippingOval.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                chosePic(2);
            }
        });

        mIdClippingRect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chosePic(3);
            }
        });

    }

    /**
     * Runs a chain of callbacks: the storage permission request, then the image picker, then the
     * cropper for the chosen shape, then saving and refreshing. position must be 1, 2 or 3; any
     * other value lets the user pick an image and then does nothing with it.
     */
    private void chosePic(final int position) {
        //选取图片
        YYPerUtils.sd(ClippingActivity.this, "请先打开存储权限，用于将图片储存于相册当中", new OnPerListener() {
            @Override
            public void result(boolean b, String s) {
                YYImgSDK.getInstance(ClippingActivity.this).chosePic("", false, 1, new YYImgSDK.OnPicListener() {
                    @Override
                    public void result(boolean b, String s, List<ImageBean> imageBeanList) {
                        //返回图片路径
                        if (b) {
                            // Only the first returned image is cropped, and any further entries
                            // are ignored.
                            String imagePath = imageBeanList.get(0).getImagePath();
                            switch (position) {
                                case 1:
                                    //正方形裁剪
                                    YYCutSDK.getInstance(ClippingActivity.this).cut(imagePath, true, YYCutSDK.CutShape.Squar, new YYCutSDK.OnYYCutListener() {
                                        @Override
                                        public void result(boolean b, String s, Bitmap cutBitmap) {
                                            //回调结果也就是裁剪好的图片
                                            if (b) {
                                                // The record stores the saved file's path, and the
                                                // grid later loads that same path, so this string is
                                                // the only link between the record and the file.
                                                String saveBitmap = DataUtil.saveBitmap(cutBitmap);
                                                Log.d(TAG, "图片路径为：" + saveBitmap);
                                                ImgSrcBean imgSrcBean = new ImgSrcBean();
                                                imgSrcBean.setLink(saveBitmap);

                                                ImgSrcBeanSqlUtil.getInstance().add(imgSrcBean);
                                                // Calling onResume directly reruns initView, intData
                                                // and intView, which reloads the grid so the new
                                                // crop shows at once.
                                                onResume();
                                            }
                                        }
                                    });
                                    break;
                                case 2:
                                    //椭圆裁剪
                                    YYCutSDK.getInstance(ClippingActivity.this).cut(imagePath, true, YYCutSDK.CutShape.Oval, new YYCutSDK.OnYYCutListener() {
                                        @Override
                                        public void result(boolean b, String s, Bitmap cutBitmap) {
                                            //保存裁剪好的图并记录到数据库
                                            if (b) {
                                                // Same save, record and refresh steps as the square
                                                // case, without the log line.
                                                String path = DataUtil.saveBitmap(cutBitmap);
                                                ImgSrcBean imgSrcBean = new ImgSrcBean();
                                                imgSrcBean.setLink(path);

                                                ImgSrcBeanSqlUtil.getInstance().add(imgSrcBean);
                                                onResume();

                                            }
                                        }
                                    });
                                    break;
                                case 3:
                                    //矩形裁剪
                                    YYCutSDK.getInstance(ClippingActivity.this).cut(imagePath, true, YYCutSDK.CutShape.Rect, new YYCutSDK.OnYYCutListener() {
                                        @Override
                                        public void result(boolean b, String s, Bitmap cutBitmap) {
                                            //保存裁剪好的图并记录到数据库
                                            if (b) {
                                                String path = DataUtil.saveBitmap(cutBitmap);
                                                ImgSrcBean imgSrcBean = new ImgSrcBean();
                                                imgSrcBean.setLink(path);

                                                ImgSrcBeanSqlUtil.getInstance().add(imgSrcBean);
                                                onResume();

                                            }
                                        }
                                    });
                                    break;
                            }

                        }
                    }
                });
            }
        });


    }

    private void initView() {
        mIdTitleClipping = (TitleBarView) findViewById(R.id.id_title_clipping);
        mIdClippingSquara = (TextView) findViewById(R.id.id_clipping_squara);
        mIdClippingOval = (TextView) findViewById(R.id.id_clipping_oval);
        mIdClippingRect = (TextView) findViewById(R.id.id_clipping_rect);
        mIdClppingGridview = (GridView) findViewById(R.id.id_clpping_gridview);
    }

    /**
     * Turns the stored records into grid cells, one cell per record. The grid reads from this list
     * until intData builds a new adapter.
     */
    public class MyAdapter extends BaseAdapter {

        List<ImgSrcBean> mImgBeans;

        public MyAdapter(List<ImgSrcBean> imgBeans) {
            this.mImgBeans = imgBeans;
        }

        @Override
        public int getCount() {
            return mImgBeans.size();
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
            // Each call inflates a new cell, so the listeners below are bound to this position's
            // record and image view.
            View inflate = View.inflate(ClippingActivity.this, R.layout.clipping_adapter, null);

            final ImageView images = inflate.findViewById(R.id.id_clipping_images);
            final ImgSrcBean imgBean = mImgBeans.get(position);
            // Memory and disk caching are both turned off, so the image is read from its path
            // every time, and a file overwritten at the same path shows its current content.
            Glide.with(ClippingActivity.this).load(imgBean.getLink()).apply(new RequestOptions().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).fitCenter()).into(images);

            // The full bitmap is decoded here, when the cell is bound, and captured for the tap
            // handler that shows the enlarged image.
            final Bitmap bitmap = BitmapFactory.decodeFile(imgBean.getLink());
            images.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    YYSDK.getInstance().showBigImg(ClippingActivity.this, images, bitmap, true);
                }
            });
            images.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // In the dialog's result, true takes the share path and false takes the delete
                    // path.
                    LayoutDialogUtil.showSureDialog(ClippingActivity.this, true, "温馨提示", "是否选择删除或分享？", true, true, "删除", "确定", new LayoutDialogUtil.OnResultClickListener() {
                        @Override
                        public void result(boolean isShare) {
                            if (isShare) {

                                // An empty path cannot be shared, so only an error toast is shown.
                                if (TextUtils.isEmpty(imgBean.getLink())) {
                                    ToastUtil.err("分享失败！");
                                } else {
                                    Uri uri = Uri.fromFile(new File(imgBean.getLink()));
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                        uri = FileProvider.getUriForFile(ClippingActivity.this, getPackageName() + ".fileprovider", new File(imgBean.getLink()));//注意provider的名字
                                    }
                                    Intent shareIntent = new Intent();
                                    shareIntent.setAction(Intent.ACTION_SEND);
                                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                                    shareIntent.setType("image/*");
                                    startActivity(Intent.createChooser(shareIntent, "分享到"));

                                }

                            } else {
                                // The record is looked up by its stored path, not a numeric id,
                                // and then intData rebuilds the grid from the database.
                                ImgSrcBeanSqlUtil.getInstance().delByID(imgBean.getLink());
                                intData();
                            }
                        }
                    });
                    // Returning true consumes the long press, so the cell's click handler does not
                    // also fire.
                    return true;
                }
            });


            return inflate;
        }
    }

    @Override
    protected void onResume() {
        // initView must run before intData and intView, because both use the view fields it
        // assigns.
        super.onResume();
        initView();
        intData();
        intView();
    }
}

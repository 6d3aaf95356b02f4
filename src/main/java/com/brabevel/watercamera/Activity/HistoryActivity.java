/*
 * Shows previously saved images in a grid, taking every record from HistoryBeanSqlUtil.searchAll
 * and building a fresh adapter over it. Each cell loads its image file with Glide. A tap opens the
 * image in YYSDK's enlarged viewer. A long press opens a two-choice dialog: one result shares the
 * file through an ACTION_SEND chooser, the other deletes the record and reloads the grid. onCreate
 * must look up the views before wiring listeners and loading data, because both steps use those
 * fields.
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
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.brabevel.watercamera.R;
import com.brabevel.watercamera.SQL.HistoryBean;
import com.brabevel.watercamera.SQL.HistoryBeanSqlUtil;
import com.brabevel.watercamera.Util.LayoutDialogUtil;
import com.brabevel.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.brabevel.yyviewsdklibrary.View.TitleBarView;
import com.brabevel.yyviewsdklibrary.YYSDK;

import java.io.File;
import java.util.List;

public class HistoryActivity extends BaseActivity {
    TitleBarView mIdTitleHistory;
    GridView mIdHistoryGridview;
    private static final String TAG = "HistoryActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_main);
        // Must run first: inView and inData dereference the fields it fills, and would throw a
        // NullPointerException if they were still unset.
        initView();
        inView();
        inData();
    }

    private void inView() {
        mIdTitleHistory.setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onBackClick(View v) {
                finish();
            }

            @Override
            public void onMenuClick(View v) {
            }

            @Override
            public void onTitleClick(View v) {

            }
        });
    }

    private void inData() {
        // Each call queries all records again and replaces the adapter. This is how a deletion
        // shows up in the grid, rather than through notifyDataSetChanged.
        List<HistoryBean> historyBeans = HistoryBeanSqlUtil.getInstance().searchAll();
        MyAdapter myAdapter = new MyAdapter(historyBeans);
        mIdHistoryGridview.setAdapter(myAdapter);
    }

    private void initView() {
        mIdTitleHistory = (TitleBarView) findViewById(R.id.id_title_history);
        mIdHistoryGridview = (GridView) findViewById(R.id.id_history_gridview);
    }

    /**
     * Adapter backed by the list handed in. getItem returns null and getItemId returns 0, so only
     * getCount and getView carry data.
     */
    public class MyAdapter extends BaseAdapter {
        List<HistoryBean> HistoryBeans;

        public MyAdapter(List<HistoryBean> historyBeans) {
            this.HistoryBeans = historyBeans;
        }

        @Override
        public int getCount() {
            return HistoryBeans.size();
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
            // A new row is inflated on every call and convertView is ignored, so listeners are
            // always bound to the bean at this position.
            View view = View.inflate(HistoryActivity.this, R.layout.history_adapter, null);
            final ImageView img = (ImageView) view.findViewById(R.id.id_history_image);
            final HistoryBean historyBean = HistoryBeans.get(position);
            // Memory and disk caching are both skipped, so each load reads the file at the stored
            // path as it is now.
            Glide.with(HistoryActivity.this).load(historyBean.getImgpath())
                    .apply(new RequestOptions().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).fitCenter())
                    .into(img);
            // Decoded synchronously on each getView and captured for the tap handler.
            // BitmapFactory.decodeFile returns null if the path cannot be decoded.
            final Bitmap bitmap = BitmapFactory.decodeFile(historyBean.getImgpath());
            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    YYSDK.getInstance().showBigImg(HistoryActivity.this,img,bitmap,true);
                }
            });
            img.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // A result of true runs the share branch; any other result runs the delete
                    // branch.
                    LayoutDialogUtil.showSureDialog(HistoryActivity.this, true, "温馨提示", "请选择删除或者分享",true,true
                            , "删除", "分享", new LayoutDialogUtil.OnResultClickListener() {
                                @Override
                                public void result(boolean isDo) {
                                    if (isDo){
                                        if (TextUtils.isEmpty(historyBean.getImgpath())){
                                            ToastUtil.err("分享失败！");
                                            return;
                                        }
                                        Uri imgUri = Uri.fromFile(new File(historyBean.getImgpath()));
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                            imgUri = FileProvider.getUriForFile(HistoryActivity.this,
                                                    HistoryActivity.this.getPackageName() + ".fileprovider",
                                                    new File(historyBean.getImgpath()));
                                        }

                                        Intent imgIntent = new Intent();
                                        imgIntent.setAction(Intent.ACTION_SEND);
                                        imgIntent.putExtra(Intent.EXTRA_STREAM, imgUri);
                                        imgIntent.setType("image/*");
                                        startActivity(Intent.createChooser(imgIntent, "分享到"));
                                    }else {
                                        // Removed through HistoryBeanSqlUtil by image path, after
                                        // which inData requeries and rebuilds the adapter.
                                        HistoryBeanSqlUtil.getInstance().delByID(historyBean.getImgpath());
                                        inData();
                                    }
                                }
                            });
                    // Returning true consumes the long press, so the click listener does not also
                    // fire and open the enlarged viewer.
                    return true;
                }
            });
            return view;
        }
    }
}

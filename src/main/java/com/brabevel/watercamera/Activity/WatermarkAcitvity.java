/*
 * Watermark settings screen. Four rows edit the time format, the place, the detail text and the
 * font color, and each value is stored through DataUtil under "format", "place", "particulars" or
 * "color". Views are bound and filled in onResume, not in onCreate, so the rows re-read the stored
 * values each time the screen comes back. Each editor saves its value and then calls onResume
 * itself to refresh the rows.
 */
package com.brabevel.watercamera.Activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brabevel.watercamera.AD.ADSDK;
import com.brabevel.watercamera.R;
import com.brabevel.watercamera.Util.DataUtil;
import com.brabevel.watercamera.Util.TimeUtils;
import com.brabevel.yycolorpickerlibrary.Core.YYColorPickerSDK;
import com.brabevel.yyviewsdklibrary.Dialog.core.XDialog;
import com.brabevel.yyviewsdklibrary.Dialog.interfaces.OnInputConfirmListener;
import com.brabevel.yyviewsdklibrary.Dialog.interfaces.OnViewBack;
import com.brabevel.yyviewsdklibrary.View.MyNameDetailView;
import com.brabevel.yyviewsdklibrary.View.TitleBarView;
import com.brabevel.yyviewsdklibrary.YYSDK;

/**
 * @description:水印设置
 */
public class WatermarkAcitvity extends BaseActivity {
    /**
     * Null until the first onResume runs initView.
     */
    private TitleBarView mIdTitleBarWatermark;
    private MyNameDetailView mIdNameWatermarkView01;
    private MyNameDetailView mIdNameWatermarkView02;
    private MyNameDetailView mIdNameWatermarkView03;
    private MyNameDetailView mIdNameWatermarkView04;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the layout is set here, because binding and loading happen in onResume, which the
        // system calls after onCreate.
        setContentView(R.layout.activity_watermark);
    }

    /**
     * Runs on every onResume, so the listeners below are registered again each time, replacing the
     * earlier ones.
     */
    private void inData() {
        //标题功能
        mIdTitleBarWatermark.setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onTitleClick(View v) {

            }

            @Override
            public void onBackClick(View v) {
                finish();
            }

            @Override
            public void onMenuClick(View v) {

            }
        });
        // The menu icon is shown only when isCheck is false.
        if (ADSDK.isCheck) {
            mIdTitleBarWatermark.showIvMenu(false);
        } else {
            mIdTitleBarWatermark.showIvMenu(true);
        }

        //选择水印格式
        mIdNameWatermarkView01.setDetail(DataUtil.getStringData(this,"format"));
        mIdNameWatermarkView01.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onItemClick(View v) {
                showDialog();
            }

            @Override
            public void onChecked(boolean is) {

            }
        });



        //地点
        mIdNameWatermarkView02.setDetail(DataUtil.getStringData(this,"place"));
        mIdNameWatermarkView02.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onItemClick(View v) {
                // The arguments are the dialog title, the input hint and the storage key.
                showEdit("地点","请输入地点","place");
            }

            @Override
            public void onChecked(boolean is) {

            }
        });


        //文字详情
        mIdNameWatermarkView03.setDetail(DataUtil.getStringData(this,"particulars"));
        mIdNameWatermarkView03.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onItemClick(View v) {
                showEdit("文字详情","请输入内容","particulars");
            }

            @Override
            public void onChecked(boolean is) {

            }
        });


        //字体颜色
        mIdNameWatermarkView04.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onItemClick(View v) {
                // The picker starts at white. Its callback shows the returned text and stores the
                // int color under "color".
                YYColorPickerSDK.getInstance().choseColor(WatermarkAcitvity.this, Color.WHITE,true, new YYColorPickerSDK.OnColorListener() {
                    @Override
                    public void result(int color,String data) {
                        mIdNameWatermarkView04.setDetail(data);
                        DataUtil.setIntData(WatermarkAcitvity.this,color,"color");
                    }
                });
            }

            @Override
            public void onChecked(boolean is) {

            }
        });
    }

    /**
     * key picks where the text goes. "particulars" and "place" both store it and set the
     * first-version flag to true. Any other key stores nothing, but the rows are still refreshed.
     */
    private void showEdit(String title, String content, final String key) {
        YYSDK.getInstance().showEdit(this, title, content, "", new OnInputConfirmListener() {
            @Override
            public void onConfirm(String text) {
                switch (key){
                    case "particulars":
                        DataUtil.setStringData(WatermarkAcitvity.this,text,key);
                        DataUtil.setFirstVersionData(WatermarkAcitvity.this,true);
                        break;
                    case "place":
                        DataUtil.setStringData(WatermarkAcitvity.this,text,key);
                        DataUtil.setFirstVersionData(WatermarkAcitvity.this,true);
                        break;
                }
                // Calling onResume directly re-binds the views and reloads the stored details, so
                // the row shows the new text at once.
                onResume();
            }
        });
    }

    /**
     * 弹出框
     */
    private void showDialog() {
        // Opens a custom layout with four TextViews, one for each time format.
        YYSDK.getInstance().showDefine(WatermarkAcitvity.this, true, true, R.layout.custom_middle_popup, new OnViewBack() {
            @Override
            public void result(final XDialog dialog, View view) {
                final TextView iddayone = (TextView) view.findViewById(R.id.id_day_one);
                final TextView iddaytwo = (TextView) view.findViewById(R.id.id_day_two);
                final TextView iddaythree = (TextView) view.findViewById(R.id.id_day_three);
                final TextView iddayfour = (TextView) view.findViewById(R.id.id_day_four);
                // Each entry shows the current time in one format. Tapping an entry stores its
                // displayed text, the formatted time itself and not a pattern, under "format",
                // then closes the dialog and refreshes the rows.
                gainTime(iddayone, iddaytwo, iddaythree, iddayfour);
                iddayone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DataUtil.setStringData(WatermarkAcitvity.this, iddayone.getText().toString(),"format");
                        dialog.dismiss();
                        onResume();
                    }
                });
                iddaytwo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DataUtil.setStringData(WatermarkAcitvity.this, iddaytwo.getText().toString(),"format");
                        dialog.dismiss();
                        onResume();
                    }
                });
                iddaythree.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DataUtil.setStringData(WatermarkAcitvity.this, iddaythree.getText().toString(),"format");
                        dialog.dismiss();
                        onResume();
                    }
                });
                iddayfour.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DataUtil.setStringData(WatermarkAcitvity.this, iddayfour.getText().toString(),"format");
                        dialog.dismiss();
                        onResume();
                    }
                });
            }
        });
    }


    /**
     * 获取时间格式
     */
    private void gainTime(TextView iddayone, TextView iddaytwo, TextView iddaythree, TextView iddayfour) {
        iddayone.setText(TimeUtils.getTimeformatone());
        iddaytwo.setText(TimeUtils.getTimeformattwo());
        iddaythree.setText(TimeUtils.getTimeformatthree());
        iddayfour.setText(TimeUtils.getTimeformatfour());
    }

    @Override
    public void onResume() {
        super.onResume();
        initView();
        inData();
    }

    private void initView() {
        mIdTitleBarWatermark = (TitleBarView) findViewById(R.id.id_title_bar_watermark);
        mIdNameWatermarkView01 = (MyNameDetailView) findViewById(R.id.id_name_watermark_view01);
        mIdNameWatermarkView02 = (MyNameDetailView) findViewById(R.id.id_name_watermark_view02);
        mIdNameWatermarkView03 = (MyNameDetailView) findViewById(R.id.id_name_watermark_view03);
        mIdNameWatermarkView04 = (MyNameDetailView) findViewById(R.id.id_name_watermark_view04);
    }
}

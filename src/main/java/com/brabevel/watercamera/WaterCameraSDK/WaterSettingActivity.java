/*
 * Provides the watermark settings screen, where switch rows, two seek bars and a template picker
 * write each choice through WaterSDK and a preview panel redraws from the stored values. onCreate
 * inflates the layout, binds the views in initView and then attaches listeners in setClick, which
 * needs the bound fields. onResume copies the stored values back into the controls on every return
 * to the screen. Each change handler writes to WaterSDK first and only then calls updatePreview,
 * because updatePreview reads the settings from WaterSDK rather than from the controls.
 */
package com.brabevel.watercamera.WaterCameraSDK;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.brabevel.watercamera.AD.MyApp;
import com.brabevel.watercamera.Activity.BaseActivity;
import com.brabevel.watercamera.Bean.WatermarkTemplate;
import com.brabevel.watercamera.R;
import com.brabevel.watercamera.Util.TimeUtils;
import com.brabevel.yyviewsdklibrary.View.MyNameDetailView;
import com.brabevel.yyviewsdklibrary.View.TitleBarView;

public class WaterSettingActivity extends BaseActivity {

    /**
     * Its back and menu callbacks both just close the screen.
     */
    private TitleBarView mIdTitleBar;
    /**
     * Each switch row persists its own flag through onChecked, and onResume restores the flag with
     * setChecked.
     */
    private MyNameDetailView mIdWaterDate;
    private MyNameDetailView mIdWaterWeek;
    private MyNameDetailView mIdWaterWeather;
    private MyNameDetailView mIdWaterLocation;
    private MyNameDetailView mIdWaterRemark;
    private MyNameDetailView mIdTime12hour;
    private MyNameDetailView mIdShowMillisecond;
    private MyNameDetailView mIdTemplate;
    /**
     * Progress is offset from the stored size by 10, so progress 0 means 10sp.
     */
    private SeekBar mSeekbarFontSize;
    /**
     * Progress is the stored background alpha itself, and the label shows it as a percentage of
     * 255.
     */
    private SeekBar mSeekbarAlpha;
    private TextView mTvFontSize;
    private TextView mTvAlpha;
    
    // 预览区域
    private LinearLayout mPreviewWatermark;
    private TextView mPreviewTime;
    private TextView mPreviewDate;
    private TextView mPreviewWeek;
    private TextView mPreviewRemark;
    /**
     * Holds the date and week views and is hidden only when both are switched off.
     */
    private LinearLayout mPreviewDateContainer;
    private View mPreviewDivider;

    // 当前选中的模板ID
    private int mCurrentTemplateId = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initView looks up views, and initView must run before
        // setClick, which dereferences the bound fields.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_water_setting);
        initView();
        setClick();
    }

    private void setClick() {
        // The row tap does nothing here; only the switch change is handled, by saving the flag and
        // then redrawing.
        mIdWaterDate.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onItemClick(View view) {
            }

            @Override
            public void onChecked(boolean isChecked) {
                WaterSDK.setWaterDate(MyApp.getContext(), isChecked);
                updatePreview();
            }
        });
        mIdWaterWeek.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onItemClick(View view) {
            }

            @Override
            public void onChecked(boolean isChecked) {
                WaterSDK.setWaterWeek(MyApp.getContext(), isChecked);
                updatePreview();
            }
        });
        mIdWaterWeather.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onItemClick(View view) {
            }

            @Override
            public void onChecked(boolean isChecked) {
                // The preview has no weather or location view, so for these two flags the redraw
                // only refreshes the other fields.
                WaterSDK.setWaterWeather(MyApp.getContext(), isChecked);
                updatePreview();
            }
        });
        mIdWaterLocation.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onItemClick(View view) {
            }

            @Override
            public void onChecked(boolean isChecked) {
                WaterSDK.setWaterLocation(MyApp.getContext(), isChecked);
                updatePreview();
            }
        });
        mIdWaterRemark.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onItemClick(View view) {
            }

            @Override
            public void onChecked(boolean isChecked) {
                WaterSDK.setWaterRemark(MyApp.getContext(), isChecked);
                updatePreview();
            }
        });
        mIdTime12hour.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onItemClick(View view) {
            }

            @Override
            public void onChecked(boolean isChecked) {
                // The preview time is rebuilt by TimeUtils.getFormattedTime on each redraw, which
                // is where a time-format change can show.
                WaterSDK.setIs12Hour(MyApp.getContext(), isChecked);
                updatePreview();
            }
        });
        mIdShowMillisecond.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onItemClick(View view) {
            }

            @Override
            public void onChecked(boolean isChecked) {
                WaterSDK.setShowMillisecond(MyApp.getContext(), isChecked);
                updatePreview();
            }
        });
        mIdTemplate.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onItemClick(View view) {
                // This row has no meaningful switch, so it reacts to taps by opening the template
                // list.
                showTemplateDialog();
            }

            @Override
            public void onChecked(boolean isChecked) {
            }
        });

        mSeekbarFontSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Converts progress back to a font size, for example progress 14 becomes 24sp.
                progress = progress + 10;
                mTvFontSize.setText(progress + "sp");
                // setProgress calls from onResume and the template dialog also land here with
                // fromUser false, so those only refresh the label and never write the value back.
                if (fromUser) {
                    WaterSDK.setWatermarkFontSize(MyApp.getContext(), progress);
                    updatePreview();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        mSeekbarAlpha.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Integer division truncates, for example progress 128 gives 12800 / 255, which is
                // 50%.
                int percent = progress * 100 / 255;
                mTvAlpha.setText(percent + "%");
                if (fromUser) {
                    // The raw 0–255 progress is stored, not the percentage shown in the label.
                    WaterSDK.setWatermarkAlpha(MyApp.getContext(), progress);
                    updatePreview();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reading here rather than in onCreate picks up settings changed elsewhere while this
        // screen was in the background.
        mIdWaterDate.setChecked(WaterSDK.getWaterDate(MyApp.getContext()));
        mIdWaterLocation.setChecked(WaterSDK.getWaterLocation(MyApp.getContext()));
        mIdWaterWeek.setChecked(WaterSDK.getWaterWeek(MyApp.getContext()));
        mIdWaterWeather.setChecked(WaterSDK.getWaterWeather(MyApp.getContext()));
        mIdWaterRemark.setChecked(WaterSDK.getWaterRemark(MyApp.getContext()));
        mIdTime12hour.setChecked(WaterSDK.getIs12Hour(MyApp.getContext()));
        mIdShowMillisecond.setChecked(WaterSDK.getShowMillisecond(MyApp.getContext()));
        
        // 加载模板设置
        mCurrentTemplateId = WaterSDK.getTemplateId(MyApp.getContext());
        // The template id is persisted, and the matching template's name is shown as the row's
        // detail text.
        WatermarkTemplate currentTemplate = TemplateManager.getInstance().getTemplate(mCurrentTemplateId);
        mIdTemplate.setDetail(currentTemplate.getName());
        
        // 加载字体大小和透明度
        int fontSize = WaterSDK.getWatermarkFontSize(MyApp.getContext());
        // Undoes the offset of 10, so a stored 18sp becomes progress 8.
        mSeekbarFontSize.setProgress(fontSize - 10);
        mTvFontSize.setText(fontSize + "sp");
        
        int alpha = WaterSDK.getWatermarkAlpha(MyApp.getContext());
        mSeekbarAlpha.setProgress(alpha);
        int percent = alpha * 100 / 255;
        mTvAlpha.setText(percent + "%");
        
        // 更新预览
        updatePreview();
    }
    
    /**
     * 更新预览
     */
    private void updatePreview() {
        // 获取显示设置
        boolean showDate = WaterSDK.getWaterDate(MyApp.getContext());
        // Only the date, week and remark flags affect visibility, because the preview has views
        // for just these fields.
        boolean showWeek = WaterSDK.getWaterWeek(MyApp.getContext());
        boolean showRemark = WaterSDK.getWaterRemark(MyApp.getContext());
        
        // 更新预览显示
        mPreviewDate.setVisibility(showDate ? View.VISIBLE : View.GONE);
        mPreviewWeek.setVisibility(showWeek ? View.VISIBLE : View.GONE);
        // The divider sits between date and week, so it shows only when both are on.
        mPreviewDivider.setVisibility(showDate && showWeek ? View.VISIBLE : View.GONE);
        mPreviewDateContainer.setVisibility(showDate || showWeek ? View.VISIBLE : View.GONE);
        mPreviewRemark.setVisibility(showRemark ? View.VISIBLE : View.GONE);
        
        // 更新文本内容
        mPreviewTime.setText(TimeUtils.getFormattedTime(this));
        mPreviewDate.setText(TimeUtils.getWaterDate());
        mPreviewWeek.setText(TimeUtils.getWeek());
        String remark = WaterSDK.getRemark(MyApp.getContext());
        // Falls back to placeholder text when the stored remark is null or empty, so the remark
        // line never renders blank.
        mPreviewRemark.setText(remark != null && !remark.isEmpty() ? remark : "备注内容");
        
        // 更新字体大小和颜色
        int textColor = WaterSDK.getWatermarkTextColor(MyApp.getContext());
        int bgColor = WaterSDK.getWatermarkBgColor(MyApp.getContext());
        int alpha = WaterSDK.getWatermarkAlpha(MyApp.getContext());
        int fontSize = WaterSDK.getWatermarkFontSize(MyApp.getContext());
        
        // The time line is drawn 12sp larger than the configured size, for example 16 becomes
        // 28sp.
        mPreviewTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize + 12);
        mPreviewTime.setTextColor(textColor);
        
        // 计算辅助文本颜色（带透明度）
        int auxiliaryTextColor = Color.argb(204, Color.red(textColor), Color.green(textColor), Color.blue(textColor));
        mPreviewDate.setTextColor(auxiliaryTextColor);
        mPreviewWeek.setTextColor(auxiliaryTextColor);
        mPreviewRemark.setTextColor(auxiliaryTextColor);
        
        // 更新图标颜色
        mPreviewRemark.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_remark, 0, 0, 0);
        if (mPreviewRemark.getCompoundDrawables()[0] != null) {
            mPreviewRemark.getCompoundDrawables()[0].setTint(auxiliaryTextColor);
        }
        
        // 更新背景
        GradientDrawable gd = new GradientDrawable();
        // An 8dp corner radius is converted to pixels using the current display density.
        gd.setCornerRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics()));
        // The seek bar's alpha replaces whatever alpha bgColor carries, so only its RGB is kept.
        gd.setColor(Color.argb(alpha, Color.red(bgColor), Color.green(bgColor), Color.blue(bgColor)));
        mPreviewWatermark.setBackground(gd);
    }
    
    /**
     * 显示模板选择对话框
     */
    private void showTemplateDialog() {
        // The dialog's item index is used to look up getAllTemplates, so this name array must list
        // templates in the same order.
        String[] templateNames = TemplateManager.getInstance().getTemplateNames();
        
        new AlertDialog.Builder(this)
                .setTitle("选择水印模板")
                .setItems(templateNames, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // `which` is the tapped row's position in templateNames.
                        WatermarkTemplate selectedTemplate = TemplateManager.getInstance().getAllTemplates().get(which);
                        mCurrentTemplateId = selectedTemplate.getId();
                        
                        // 保存模板设置
                        WaterSDK.setTemplateId(MyApp.getContext(), mCurrentTemplateId);
                        
                        // 更新UI
                        mIdTemplate.setDetail(selectedTemplate.getName());
                        
                        // 应用模板设置
                        WaterSDK.setWatermarkFontSize(MyApp.getContext(), selectedTemplate.getFontSize());
                        WaterSDK.setWatermarkAlpha(MyApp.getContext(), selectedTemplate.getBackgroundAlpha());
                        WaterSDK.setWatermarkTextColor(MyApp.getContext(), selectedTemplate.getTextColor());
                        WaterSDK.setWatermarkBgColor(MyApp.getContext(), selectedTemplate.getBackgroundColor());
                        
                        // 更新SeekBar
                        mSeekbarFontSize.setProgress(selectedTemplate.getFontSize() - 10);
                        mTvFontSize.setText(selectedTemplate.getFontSize() + "sp");
                        mSeekbarAlpha.setProgress(selectedTemplate.getBackgroundAlpha());
                        // Computes the percentage label the same way as the alpha listener,
                        // truncating toward zero.
                        int percent = selectedTemplate.getBackgroundAlpha() * 100 / 255;
                        mTvAlpha.setText(percent + "%");
                        
                        // 更新预览
                        updatePreview();
                    }
                })
                .show();
    }

    private void initView() {
        // The casts assume the layout declares each id with a matching view type.
        mIdTitleBar = (TitleBarView) findViewById(R.id.id_title_bar);
        mIdWaterDate = (MyNameDetailView) findViewById(R.id.id_water_date);
        mIdWaterWeek = (MyNameDetailView) findViewById(R.id.id_water_week);
        mIdWaterWeather = (MyNameDetailView) findViewById(R.id.id_water_weather);
        mIdWaterLocation = (MyNameDetailView) findViewById(R.id.id_water_location);
        mIdWaterRemark = (MyNameDetailView) findViewById(R.id.id_water_remark);
        mIdTime12hour = (MyNameDetailView) findViewById(R.id.id_time_12hour);
        mIdShowMillisecond = (MyNameDetailView) findViewById(R.id.id_show_millisecond);
        mIdTemplate = (MyNameDetailView) findViewById(R.id.id_template);
        mSeekbarFontSize = (SeekBar) findViewById(R.id.seekbar_font_size);
        mSeekbarAlpha = (SeekBar) findViewById(R.id.seekbar_alpha);
        mTvFontSize = (TextView) findViewById(R.id.tv_font_size);
        mTvAlpha = (TextView) findViewById(R.id.tv_alpha);
        
        // 预览区域
        mPreviewWatermark = (LinearLayout) findViewById(R.id.preview_watermark);
        mPreviewTime = (TextView) findViewById(R.id.preview_time);
        mPreviewDate = (TextView) findViewById(R.id.preview_date);
        mPreviewWeek = (TextView) findViewById(R.id.preview_week);
        mPreviewRemark = (TextView) findViewById(R.id.preview_remark);
        mPreviewDateContainer = (LinearLayout) findViewById(R.id.preview_date_container);
        mPreviewDivider = findViewById(R.id.preview_divider);

        // Back and menu both call finish; settings are already saved as they change, so nothing is
        // written on exit.
        mIdTitleBar.setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onBackClick(View view) {
                finish();
            }

            @Override
            public void onTitleClick(View view) {

            }

            @Override
            public void onMenuClick(View view) {
                finish();
            }
        });
    }
}

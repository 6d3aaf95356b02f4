/*
 * Loads the image named by the "imgPath" extra, removes its background with YYRemoveBgSDK, and
 * lets the user preview and save five backgrounds: transparent, white, a picked solid color, a
 * preset gradient, or a blur. loadImageAndProcess decodes the image on a worker thread,
 * downsampled and turned upright, then creates the SDK and makes the first transparent cut-out.
 * Each mode change goes through processInBackground, which runs one SDK call on a new thread,
 * stores the output in mCurrentBitmap and shows it on the UI thread. mOriginalBitmap is the input
 * to every SDK call, and mIsProcessing blocks new clicks while work runs. SDK calls and
 * onDestroy's release share the activity's lock.
 */
package com.brabevel.watercamera.Activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.media.ExifInterface;
import android.os.Bundle;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.brabevel.watercamera.AD.MyApp;
import com.brabevel.watercamera.Bean.SQL.DrawBean;
import com.brabevel.watercamera.Bean.SQL.DrawBeanSqlUtil;
import com.brabevel.watercamera.R;
import com.brabevel.watercamera.Util.ImgUtil;
import com.brabevel.watercamera.Util.StateBarUtil;
import com.brabevel.watercamera.Util.TimeUtils;
import com.brabevel.yycolorpickerlibrary.Core.YYColorPickerSDK;
import com.brabevel.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.yy.removebg.YYRemoveBgSDK;

import java.io.File;
import java.io.IOException;

/**
 * 背景去除编辑页面
 * <p>
 * 功能：透明背景 / 纯白背景 / 纯色 / 渐变 / 模糊背景
 * 支持双指缩放查看结果
 */
public class RemoveBgActivity extends BaseActivity implements View.OnClickListener {

    // 模式常量
    private static final int MODE_TRANSPARENT = 0;
    private static final int MODE_WHITE = 1;
    private static final int MODE_SOLID = 2;
    private static final int MODE_GRADIENT = 3;
    private static final int MODE_BLUR = 4;

    // SDK引擎
    private YYRemoveBgSDK mSdk;

    // 数据
    private Bitmap mOriginalBitmap;   // 原图
    /**
     * Written by worker threads and read on the UI thread for display and saving. It holds
     * whatever the last successful SDK call returned, whatever the current mode is.
     */
    private Bitmap mCurrentBitmap;    // 当前处理结果
    /**
     * Drives the button highlight and the save format. It is set before the task runs, so it can
     * name a mode whose result failed to render.
     */
    private int mCurrentMode = MODE_TRANSPARENT;
    /**
     * Both the initial color offered by the picker and the last color chosen there.
     */
    private int mSolidColor = 0xFFFF5252;
    /**
     * Starts at 10 and is used by applyBlur until the seekbar is released. After that it is the
     * slider progress plus one, so it is never below 1.
     */
    private float mBlurRadius = 10;
    /**
     * Set by processInBackground and saveResult and cleared on the UI thread. onClick and the
     * gradient presets return early while it is true.
     */
    private boolean mIsProcessing = false;

    // 控件
    private ImageView mImgResult;
    /**
     * A tiled checker pattern behind the result, shown only in transparent mode so the removed
     * areas are visible.
     */
    private ImageView mCheckerBg;
    private ProgressBar mLoading;
    private HorizontalScrollView mGradientPanel;
    private LinearLayout mGradientContainer;
    private LinearLayout mBlurPanel;
    private SeekBar mSeekBlur;
    private TextView mBlurValue;
    private View mSolidPreview;
    private View mGradientPreview;

    // 功能按钮
    private LinearLayout mBtnTransparent;
    private LinearLayout mBtnWhite;
    private LinearLayout mBtnSolid;
    private LinearLayout mBtnGradient;
    private LinearLayout mBtnBlur;

    // 双指缩放
    private ScaleGestureDetector mScaleGestureDetector;
    /**
     * Shared by pinch zoom and fitImageToView. mCurrentScale tracks the total scale in this matrix
     * so zoom can be clamped against it.
     */
    private Matrix mImageMatrix = new Matrix();
    private float mCurrentScale = 1f;

    // 预设渐变组
    private final int[][] GRADIENT_PRESETS = {
            {0xFFFF6B6B, 0xFFFFC300},
            {0xFF0077B6, 0xFF00B4D8},
            {0xFF2D6A4F, 0xFF95D5B2},
            {0xFF7B2FF7, 0xFFC084FC},
            {0xFFF72585, 0xFFB5179E},
            {0xFF48CAE4, 0xFFCAF0F8},
            {0xFF1B1B2F, 0xFF3A3A5C},
            {0xFFF4845F, 0xFFF7DC6F},
    };
    /**
     * Remembers the last tapped preset so that pressing the gradient button again reapplies it
     * instead of the first preset.
     */
    private int mGradientIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run first, because setupPinchToZoom uses mImgResult and
        // initGradientPresets fills mGradientContainer.
        setContentView(R.layout.activity_remove_bg);
        StateBarUtil.immersive(this);
        StateBarUtil.setPadding(this, findViewById(R.id.id_remain));

        initView();
        setupPinchToZoom();
        initGradientPresets();

        // 获取传入的图片路径
        String path = getIntent().getStringExtra("imgPath");
        // With no path there is nothing to process, so the page closes before any thread or SDK is
        // created.
        if (path == null || path.isEmpty()) {
            ToastUtil.err("图片路径无效");
            finish();
            return;
        }

        loadImageAndProcess(path);
    }

    // ==================== 初始化 ====================

    private void initView() {
        mImgResult = findViewById(R.id.id_img_result);
        mCheckerBg = findViewById(R.id.id_checker_bg);
        mLoading = findViewById(R.id.id_loading);
        mGradientPanel = findViewById(R.id.id_gradient_panel);
        mGradientContainer = findViewById(R.id.id_gradient_container);
        mBlurPanel = findViewById(R.id.id_blur_panel);
        mSeekBlur = findViewById(R.id.id_seek_blur);
        mBlurValue = findViewById(R.id.id_blur_value);
        mSolidPreview = findViewById(R.id.id_solid_preview);
        mGradientPreview = findViewById(R.id.id_gradient_preview);

        // 底部功能按钮
        mBtnTransparent = findViewById(R.id.id_btn_transparent);
        mBtnWhite = findViewById(R.id.id_btn_white);
        mBtnSolid = findViewById(R.id.id_btn_solid);
        mBtnGradient = findViewById(R.id.id_btn_gradient);
        mBtnBlur = findViewById(R.id.id_btn_blur);

        // 返回 & 保存
        findViewById(R.id.id_close).setOnClickListener(this);
        findViewById(R.id.id_save).setOnClickListener(this);

        // 功能按钮点击
        mBtnTransparent.setOnClickListener(this);
        mBtnWhite.setOnClickListener(this);
        mBtnSolid.setOnClickListener(this);
        mBtnGradient.setOnClickListener(this);
        mBtnBlur.setOnClickListener(this);

        // 棋盘格背景（透明背景标识）
        mCheckerBg.setImageDrawable(createCheckerDrawable());

        // 渐变预览色
        GradientDrawable previewGd = new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{GRADIENT_PRESETS[0][0], GRADIENT_PRESETS[0][1]});
        previewGd.setCornerRadius(4);
        mGradientPreview.setBackground(previewGd);

        // 模糊Seekbar
        mSeekBlur.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The label shows progress + 1, so a slider at 0 reads 1. Dragging only updates
                // the text; no SDK call runs until release.
                mBlurValue.setText(String.valueOf(progress + 1));
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Uses the same +1 offset as the label, e.g. progress 9 gives radius 10. Each
                // release starts one blur task.
                mBlurRadius = seekBar.getProgress() + 1;
                processInBackground(() -> {
                    try {
                        mCurrentBitmap = mSdk.blurBackground(mOriginalBitmap, mBlurRadius);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
            }
        });

        // mCurrentMode starts as MODE_TRANSPARENT, so the transparent button is highlighted before
        // the first result arrives.
        updateButtonHighlight();
    }

    /**
     * 初始化渐变预设颜色
     */
    private void initGradientPresets() {
        // Converted once per call, e.g. at density 3.0 each swatch is 150 px with 18 px side
        // margins.
        int size = dp2px(50);
        int margin = dp2px(6);
        for (int i = 0; i < GRADIENT_PRESETS.length; i++) {
            View item = new View(this);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.setMargins(margin, 0, margin, 0);
            item.setLayoutParams(lp);
            GradientDrawable gd = new GradientDrawable(
                    GradientDrawable.Orientation.TOP_BOTTOM,
                    new int[]{GRADIENT_PRESETS[i][0], GRADIENT_PRESETS[i][1]});
            gd.setCornerRadius(dp2px(8));
            item.setBackground(gd);
            final int idx = i;
            // Stores the chosen index so the gradient button reapplies the same preset later. Like
            // the buttons, a preset is ignored while a background task runs.
            item.setOnClickListener(v -> {
                if (mIsProcessing) return;
                mGradientIndex = idx;
                applyGradient(GRADIENT_PRESETS[idx][0], GRADIENT_PRESETS[idx][1]);
            });
            mGradientContainer.addView(item);
        }
    }

    /**
     * 创建棋盘格背景（表示透明区域）
     */
    private BitmapDrawable createCheckerDrawable() {
        // A 40 px tile: gray overall, with white 20 px squares at top-left and bottom-right.
        // REPEAT tiling turns it into a checkerboard of any size.
        int size = 40;
        Bitmap bmp = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        Paint paint = new Paint();
        int light = 0xFFCCCCCC;
        int dark = 0xFFFFFFFF;
        paint.setColor(light);
        canvas.drawRect(0, 0, size, size, paint);
        paint.setColor(dark);
        int half = size / 2;
        canvas.drawRect(0, 0, half, half, paint);
        canvas.drawRect(half, half, size, size, paint);
        BitmapDrawable drawable = new BitmapDrawable(getResources(), bmp);
        drawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        return drawable;
    }

    /**
     * 双指缩放监听
     */
    private void setupPinchToZoom() {
        mScaleGestureDetector = new ScaleGestureDetector(this,
                new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                    @Override
                    public boolean onScale(ScaleGestureDetector detector) {
                        // Clamps the total zoom to 0.5–5. Example: at scale 4 with factor 1.5,
                        // newScale is 6, so scale becomes 1.25 and the total lands exactly on 5.
                        float scale = detector.getScaleFactor();
                        float newScale = mCurrentScale * scale;
                        if (newScale < 0.5f) scale = 0.5f / mCurrentScale;
                        if (newScale > 5.0f) scale = 5.0f / mCurrentScale;
                        mCurrentScale *= scale;
                        // Scales around the fingers' focus point so the content under them stays
                        // in place.
                        mImageMatrix.postScale(scale, scale, detector.getFocusX(), detector.getFocusY());
                        mImgResult.setImageMatrix(mImageMatrix);
                        return true;
                    }
                });
        // Returns true for every event so the view keeps receiving the whole gesture. Only scaling
        // is handled; single-finger drags do nothing.
        mImgResult.setOnTouchListener((v, event) -> {
            mScaleGestureDetector.onTouchEvent(event);
            return true;
        });
    }

    // ==================== 核心：加载图片 & 初始化SDK ====================

    /**
     * 在子线程加载图片并初始化SDK + 自动去背景
     */
    private void loadImageAndProcess(String imgPath) {
        // Buttons stay disabled until the first result or an error. mIsProcessing is not used for
        // this first load.
        mLoading.setVisibility(View.VISIBLE);
        setButtonsEnabled(false);

        new Thread(() -> {
            try {
                // 1. 加载原始Bitmap
                mOriginalBitmap = decodeBitmap(imgPath);
                // A null bitmap means the file could not be decoded, so the page closes instead of
                // starting the SDK.
                if (mOriginalBitmap == null) {
                    runOnUiThread(() -> {
                        ToastUtil.err("图片加载失败");
                        finish();
                    });
                    return;
                }

                // The SDK is made and used under the same lock as onDestroy's release, and not at
                // all once the page is destroyed, so it is always released.
                synchronized (this) {
                    // If the page was destroyed during decoding, the thread stops silently without
                    // creating an SDK.
                    if (isDestroyed()) return;
                    // 2. 初始化SDK
                    mSdk = new YYRemoveBgSDK();
                    // The application context is passed, so the SDK does not hold this activity.
                    mSdk.initialize(getApplicationContext());

                    // 3. 执行透明背景处理（默认模式）
                    mCurrentBitmap = mSdk.removeBackground(mOriginalBitmap);
                }

                // 4. UI更新
                if (!isFinishing()) {
                    // The UI runs on the main thread. A null cut-out is treated as a failure and
                    // closes the page.
                    runOnUiThread(() -> {
                        mLoading.setVisibility(View.GONE);
                        setButtonsEnabled(true);
                        if (mCurrentBitmap != null) {
                            showResultBitmap(mCurrentBitmap);
                            // 适配到ImageView中间居中显示
                            fitImageToView();
                        } else {
                            ToastUtil.err("去除背景失败");
                            finish();
                        }
                    });
                }
            } catch (Exception e) {
                // Any exception from decoding or the SDK ends here. The page shows the message and
                // closes.
                e.printStackTrace();
                if (!isFinishing()) {
                    runOnUiThread(() -> {
                        mLoading.setVisibility(View.GONE);
                        setButtonsEnabled(true);
                        ToastUtil.err("处理失败：" + e.getMessage());
                        finish();
                    });
                }
            }
        }).start();
    }

    /**
     * 解码Bitmap，控制最大边不超过2048px，避免OOM
     */
    private Bitmap decodeBitmap(String imgPath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass only fills outWidth and outHeight, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imgPath, options);

        int maxSize = 2048;
        int sampleSize = 1;
        // Doubles the sample size until both sides fit. Example: 5000×3000 tries 1 (5000 too
        // wide), then 2 (2500 too wide), then 4 (1250×750), and stops at 4.
        while (options.outWidth / sampleSize > maxSize || options.outHeight / sampleSize > maxSize) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(imgPath, options);
        if (bitmap == null) return null;

        // 修正旋转
        try {
            ExifInterface exif = new ExifInterface(imgPath);
            // Only the three pure rotations are handled. Other EXIF values, including mirrored
            // ones, leave the rotation at 0.
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            int rotation = 0;
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90: rotation = 90; break;
                case ExifInterface.ORIENTATION_ROTATE_180: rotation = 180; break;
                case ExifInterface.ORIENTATION_ROTATE_270: rotation = 270; break;
            }
            if (rotation != 0) {
                Matrix m = new Matrix();
                m.postRotate(rotation);
                // Creates a rotated copy with filtering; width and height swap for 90 and 270
                // degrees.
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
            }
        } catch (IOException e) {
            // Unreadable EXIF data is not fatal: the bitmap is returned unrotated.
            e.printStackTrace();
        }

        return bitmap;
    }

    /**
     * 适配Bitmap到ImageView，居中显示
     */
    private void fitImageToView() {
        // Posted to the view's queue so the width and height are read after the pending layout,
        // not as zero.
        mImgResult.post(() -> {
            if (mCurrentBitmap == null) return;
            int viewW = mImgResult.getWidth();
            int viewH = mImgResult.getHeight();
            int bmpW = mCurrentBitmap.getWidth();
            int bmpH = mCurrentBitmap.getHeight();

            // Fits the whole bitmap and centers it. Example: a 1080×1500 view and a 2000×1000
            // bitmap give scale 0.54, a 1080×540 image, dx 0 and dy 480.
            float scale = Math.min((float) viewW / bmpW, (float) viewH / bmpH);
            mImageMatrix.reset();
            mImageMatrix.postScale(scale, scale);
            float dx = (viewW - bmpW * scale) / 2;
            float dy = (viewH - bmpH * scale) / 2;
            mImageMatrix.postTranslate(dx, dy);
            mImgResult.setImageMatrix(mImageMatrix);
            // Resets the zoom baseline to the fit scale. The 0.5–5 limits then apply to this
            // absolute value, not to a multiple of the fit.
            mCurrentScale = scale;
        });
    }

    // ==================== 功能按钮事件 ====================

    @Override
    public void onClick(View v) {
        // Close and save are also ignored while a task runs, not just the mode buttons.
        if (mIsProcessing) return;
        int id = v.getId();

        if (id == R.id.id_close) {
            finish();
        } else if (id == R.id.id_save) {
            saveResult();
        } else if (id == R.id.id_btn_transparent) {
            mCurrentMode = MODE_TRANSPARENT;
            updateButtonHighlight();
            hideSubPanels();
            applyTransparent();
        } else if (id == R.id.id_btn_white) {
            mCurrentMode = MODE_WHITE;
            updateButtonHighlight();
            hideSubPanels();
            applyWhite();
        } else if (id == R.id.id_btn_solid) {
            // Mode and highlight are not changed here. applySolidColor changes them only after a
            // color is picked, so cancelling the picker keeps the old mode.
            applySolidColor();
        } else if (id == R.id.id_btn_gradient) {
            mCurrentMode = MODE_GRADIENT;
            updateButtonHighlight();
            mGradientPanel.setVisibility(View.VISIBLE);
            mBlurPanel.setVisibility(View.GONE);
            // Uses mGradientIndex, so the last tapped preset is reapplied, or the first one before
            // any tap.
            int[] colors = GRADIENT_PRESETS[mGradientIndex];
            applyGradient(colors[0], colors[1]);
        } else if (id == R.id.id_btn_blur) {
            mCurrentMode = MODE_BLUR;
            updateButtonHighlight();
            mBlurPanel.setVisibility(View.VISIBLE);
            mGradientPanel.setVisibility(View.GONE);
            applyBlur();
        }
    }

    // ==================== 各模式处理 ====================

    /**
     * 透明背景（去除背景，使用SDK返回的Bitmap）
     */
    private void applyTransparent() {
        // The checker is set on the UI thread before the task starts, so it may show over the old
        // result until the new one arrives.
        mCheckerBg.setVisibility(View.VISIBLE);
        processInBackground(() -> {
            try {
                mCurrentBitmap = mSdk.removeBackground(mOriginalBitmap);
            } catch (Exception e) { e.printStackTrace(); }
        });
    }

    /**
     * 纯白背景
     */
    private void applyWhite() {
        // White fills the background, so the checker pattern is hidden.
        mCheckerBg.setVisibility(View.GONE);
        processInBackground(() -> {
            try {
                mCurrentBitmap = mSdk.changeBackground(mOriginalBitmap, Color.WHITE);
            } catch (Exception e) { e.printStackTrace(); }
        });
    }

    /**
     * 纯色背景（通过YYColorPicker选择）
     */
    private void applySolidColor() {
        // The picker opens with the previous color selected. Everything below runs only in its
        // selection callback.
        YYColorPickerSDK.getInstance().choseColor(this, mSolidColor, true,
                (selectedColor, colorName) -> {
                    mSolidColor = selectedColor;
                    mSolidPreview.setBackgroundColor(selectedColor);
                    mCurrentMode = MODE_SOLID;
                    updateButtonHighlight();
                    hideSubPanels();
                    mCheckerBg.setVisibility(View.GONE);
                    processInBackground(() -> {
                        try {
                            // Uses the callback's selectedColor directly rather than reading the
                            // mSolidColor field.
                            mCurrentBitmap = mSdk.changeBackground(mOriginalBitmap, selectedColor);
                        } catch (Exception e) { e.printStackTrace(); }
                    });
                });
    }

    /**
     * 渐变背景
     */
    private void applyGradient(int c1, int c2) {
        mCheckerBg.setVisibility(View.GONE);
        // The preview swatch updates at once, before the SDK result exists.
        GradientDrawable gd = new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM, new int[]{c1, c2});
        gd.setCornerRadius(4);
        mGradientPreview.setBackground(gd);
        processInBackground(() -> {
            try {
                // Goes through the SDK like the other modes; the GradientDrawable above is only
                // for the preview swatch.
                mCurrentBitmap = mSdk.changeBackgroundGradient(mOriginalBitmap, c1, c2);
            } catch (Exception e) { e.printStackTrace(); }
        });
    }

    /**
     * 模糊背景
     */
    private void applyBlur() {
        mCheckerBg.setVisibility(View.GONE);
        processInBackground(() -> {
            try {
                // Reads mBlurRadius when the worker thread runs, so the latest slider value is
                // used.
                mCurrentBitmap = mSdk.blurBackground(mOriginalBitmap, mBlurRadius);
            } catch (Exception e) { e.printStackTrace(); }
        });
    }

    // ==================== 辅助 ====================

    /**
     * 在子线程执行背景处理，完成后更新UI
     */
    private void processInBackground(Runnable task) {
        // These run on the calling UI thread before the worker starts, so a second click is
        // rejected immediately.
        mIsProcessing = true;
        setButtonsEnabled(false);
        mLoading.setVisibility(View.VISIBLE);

        // The task runs on its own thread with no catch here, so every task passes catches its own
        // exceptions. If a task fails, mCurrentBitmap keeps the previous result, which stays on
        // screen. It holds the lock of onDestroy's release, and is skipped once the page is
        // destroyed.
        new Thread(() -> {
            synchronized (this) {
                if (!isDestroyed()) task.run();
            }
            // If the page is finishing, the UI step is skipped and mIsProcessing stays true, which
            // has no effect on a closing page.
            if (!isFinishing()) {
                runOnUiThread(() -> {
                    mLoading.setVisibility(View.GONE);
                    mIsProcessing = false;
                    setButtonsEnabled(true);
                    // A null mCurrentBitmap leaves the image view unchanged.
                    if (mCurrentBitmap != null) {
                        showResultBitmap(mCurrentBitmap);
                    }
                });
            }
        }).start();
    }

    /**
     * 更新 ImageView 显示
     */
    private void showResultBitmap(Bitmap bmp) {
        mImgResult.setImageBitmap(bmp);
    }

    /**
     * 保存结果
     */
    private void saveResult() {
        if (mCurrentBitmap == null) {
            ToastUtil.err("无可保存的图片");
            return;
        }
        // Buttons are locked during the write, but the loading spinner is not shown.
        mIsProcessing = true;
        setButtonsEnabled(false);
        new Thread(() -> {
            String savePath;
            // Transparent results are written as .png into internal storage to keep the alpha
            // channel. Other modes use ImgUtil.saveBitmpToAPPFile with a generated id.
            if (mCurrentMode == MODE_TRANSPARENT) {
                // 透明背景保存为.png文件
                File file = new File(MyApp.getContext().getFilesDir(), TimeUtils.createID() + ".png");
                savePath = ImgUtil.saveBitmpToFile(mCurrentBitmap, file);
            } else {
                // 其他模式保存到APP目录
                savePath = ImgUtil.saveBitmpToAPPFile(mCurrentBitmap, TimeUtils.createID());
            }
            if (savePath != null && !savePath.isEmpty()) {
                // A DrawBean record is stored with the same path in all three path fields, and
                // only when a non-empty path came back.
                DrawBeanSqlUtil.getInstance().add(new DrawBean(null, savePath, savePath, savePath));
            }
            if (!isFinishing()) {
                String finalSavePath = savePath;
                runOnUiThread(() -> {
                    mIsProcessing = false;
                    setButtonsEnabled(true);
                    // Success closes the page. Failure leaves it open with the buttons enabled so
                    // the user can try again.
                    if (finalSavePath != null && !finalSavePath.isEmpty()) {
                        ToastUtil.success("保存成功");
                        finish();
                    } else {
                        ToastUtil.err("保存失败");
                    }
                });
            }
        }).start();
    }

    private void hideSubPanels() {
        mGradientPanel.setVisibility(View.GONE);
        mBlurPanel.setVisibility(View.GONE);
    }

    private void updateButtonHighlight() {
        // The current mode's button text gets the highlight color and every other button gets
        // white.
        setButtonTextColor(mBtnTransparent, mCurrentMode == MODE_TRANSPARENT ? 0xFFE84393 : 0xFFFFFFFF);
        setButtonTextColor(mBtnWhite, mCurrentMode == MODE_WHITE ? 0xFFE84393 : 0xFFFFFFFF);
        setButtonTextColor(mBtnSolid, mCurrentMode == MODE_SOLID ? 0xFFE84393 : 0xFFFFFFFF);
        setButtonTextColor(mBtnGradient, mCurrentMode == MODE_GRADIENT ? 0xFFE84393 : 0xFFFFFFFF);
        setButtonTextColor(mBtnBlur, mCurrentMode == MODE_BLUR ? 0xFFE84393 : 0xFFFFFFFF);
    }

    private void setButtonTextColor(LinearLayout btn, int color) {
        // Only direct TextView children are recolored; views nested deeper keep their color.
        for (int i = 0; i < btn.getChildCount(); i++) {
            View child = btn.getChildAt(i);
            if (child instanceof TextView) {
                ((TextView) child).setTextColor(color);
            }
        }
    }

    private void setButtonsEnabled(boolean enabled) {
        mBtnTransparent.setEnabled(enabled);
        mBtnWhite.setEnabled(enabled);
        mBtnSolid.setEnabled(enabled);
        mBtnGradient.setEnabled(enabled);
        mBtnBlur.setEnabled(enabled);
        // The blur seekbar starts a task on release, so it is disabled with the buttons.
        mSeekBlur.setEnabled(enabled);
        // The save button is looked up each time instead of being stored in a field.
        findViewById(R.id.id_save).setEnabled(enabled);
    }

    private int dp2px(int dp) {
        float density = getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel, e.g. 6 dp at density 2.625 gives 15.75 + 0.5,
        // truncated to 16.
        return (int) (dp * density + 0.5f);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Waits for a running SDK task to finish before releasing what it uses.
        synchronized (this) {
            if (mSdk != null) {
                mSdk.release();
                mSdk = null;
            }
            // The original is recycled under the same lock, so a task that is still running
            // finishes with it first. Any later task sees isDestroyed() and skips.
            if (mOriginalBitmap != null && !mOriginalBitmap.isRecycled()) {
                mOriginalBitmap.recycle();
                mOriginalBitmap = null;
            }
        }
        // The result is only dereferenced, not recycled, because the image view may still be
        // showing it.
        mCurrentBitmap = null;
    }
}

/*
 * Shows the device camera's preview on a SurfaceView, under a grid and a watermark panel, and
 * turns each shutter press into a saved photo with that panel drawn onto it. The camera is opened
 * in onResume and released in onPause. The surface callbacks flip mSurfaceReady, so the preview
 * starts from whichever of the two arrives last. updateWatermark reads the watermark settings from
 * WaterSDK and runs again on resume, after the permission answer, after a remark edit and before
 * each stamp. onPictureTaken decodes the JPEG, draws the panel onto a scaled copy, stores the file
 * with a DrawBean row and restarts the preview.
 */
package com.brabevel.watercamera.WaterCameraSDK;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.hardware.Camera;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.brabevel.watercamera.Activity.BaseActivity;
import com.brabevel.watercamera.Bean.SQL.DrawBean;
import com.brabevel.watercamera.Bean.SQL.DrawBeanSqlUtil;
import com.brabevel.watercamera.R;
import com.brabevel.watercamera.Util.DataUtil;
import com.brabevel.watercamera.Util.ImgUtil;
import com.brabevel.watercamera.Util.TimeUtils;
import com.brabevel.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.brabevel.yyviewsdklibrary.YYSDK;

import java.util.Locale;

/**
 * Live camera: the device camera's preview with the grid and the watermark over it, both from
 * WaterSDK's settings (edited in WaterSettingActivity). The shutter stamps the watermark as shown
 * onto the photo and saves it as a work.
 */
public class CameraActivity extends BaseActivity implements View.OnClickListener, SurfaceHolder.Callback,
        Camera.PictureCallback {
    /**
     * Both permissions are requested together, but only the fine one, at index 0, is ever checked
     * for a grant.
     */
    private static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION};
    /**
     * Null whenever no camera is held: before onResume, after onPause, or when opening failed.
     * Every use of it checks for null first.
     */
    private Camera mCamera;
    private SurfaceHolder mHolder;
    /**
     * True between surfaceCreated and surfaceDestroyed. It lets onResume start the preview at once
     * when the surface already exists; otherwise surfaceCreated starts it.
     */
    private boolean mSurfaceReady;
    private GridOverlayView mGrid;
    private View mWatermark;
    private View mDateContainer;
    private View mDivider;
    private TextView mTime;
    private TextView mDate;
    private TextView mWeek;
    private TextView mLocation;
    private TextView mRemark;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);
        // Registering this activity as the holder's callback is what routes surfaceCreated and
        // surfaceDestroyed here.
        mHolder = ((SurfaceView) findViewById(R.id.id_surface)).getHolder();
        mHolder.addCallback(this);
        mGrid = (GridOverlayView) findViewById(R.id.id_grid);
        // The grid starts in the state stored by the last toggle of the grid button.
        mGrid.setGridVisible(WaterSDK.getGridEnabled(this));
        mWatermark = findViewById(R.id.id_watermark);
        mDateContainer = findViewById(R.id.id_wm_date_container);
        mDivider = findViewById(R.id.id_wm_divider);
        mTime = (TextView) findViewById(R.id.id_wm_time);
        mDate = (TextView) findViewById(R.id.id_wm_date);
        mWeek = (TextView) findViewById(R.id.id_wm_week);
        mLocation = (TextView) findViewById(R.id.id_wm_location);
        mRemark = (TextView) findViewById(R.id.id_wm_remark);
        mLocation.setOnClickListener(this);
        mRemark.setOnClickListener(this);
        findViewById(R.id.id_cam_back).setOnClickListener(this);
        findViewById(R.id.id_cam_grid).setOnClickListener(this);
        findViewById(R.id.id_cam_setting).setOnClickListener(this);
        findViewById(R.id.id_cam_shutter).setOnClickListener(this);
        // Location is asked for only when the watermark shows the location line and fine location
        // is not yet granted. The answer arrives in onRequestPermissionsResult, which redraws that
        // line.
        if (WaterSDK.getWaterLocation(this) && checkSelfPermission(LOCATION[0]) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(LOCATION, 1);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Opening can throw a RuntimeException, for example when the camera is in use. The
            // catch then shows an error toast and mCamera stays null, so the shutter and
            // startPreview do nothing.
            mCamera = Camera.open();
            // Turns the preview by 90 degrees for a portrait screen. This rotates only the
            // preview, not the JPEG data handed to onPictureTaken.
            mCamera.setDisplayOrientation(90);
            // The surface can already exist when the camera is reopened; if it doesn't exist yet,
            // surfaceCreated will start the preview instead.
            if (mSurfaceReady) {
                startPreview();
            }
        } catch (RuntimeException e) {
            ToastUtil.err("相机打开失败");
        }
        // Coming back from WaterSettingActivity applies what was changed there.
        updateWatermark();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releasing in onPause frees the camera for other apps. Nulling the field marks it closed
        // for the shutter and for a later onResume.
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    /**
     * Precondition: the holder's surface must exist, which both callers ensure through
     * mSurfaceReady or surfaceCreated.
     */
    private void startPreview() {
        if (mCamera == null) {
            return;
        }
        try {
            // setPreviewDisplay can throw an IOException; any failure here only shows a toast and
            // leaves the camera open without a preview.
            mCamera.setPreviewDisplay(mHolder);
            mCamera.startPreview();
        } catch (Exception e) {
            ToastUtil.err("预览失败");
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mSurfaceReady = true;
        startPreview();
    }

    /**
     * Size changes don't restart the preview; it keeps the parameters it started with.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Only clears the flag. The preview itself is stopped and the camera released in onPause.
        mSurfaceReady = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Redraws so that the location line moves from the permission message to coordinates once
        // fine location is granted.
        updateWatermark();
    }

    /**
     * Draws the watermark from the settings, as WaterSettingActivity's preview does.
     */
    private void updateWatermark() {
        // The date and week are hidden separately. The divider shows only when both are on, and
        // the container hides when neither is; with the date on and the week off, the date and
        // container show and the divider is gone.
        boolean showDate = WaterSDK.getWaterDate(this);
        boolean showWeek = WaterSDK.getWaterWeek(this);
        mDate.setVisibility(showDate ? View.VISIBLE : View.GONE);
        mWeek.setVisibility(showWeek ? View.VISIBLE : View.GONE);
        mDivider.setVisibility(showDate && showWeek ? View.VISIBLE : View.GONE);
        mDateContainer.setVisibility(showDate || showWeek ? View.VISIBLE : View.GONE);
        mRemark.setVisibility(WaterSDK.getWaterRemark(this) ? View.VISIBLE : View.GONE);
        mLocation.setVisibility(WaterSDK.getWaterLocation(this) ? View.VISIBLE : View.GONE);

        // Every call sets the texts again, so the time is as of this call. That is why
        // onPictureTaken calls this before stamping.
        mTime.setText(TimeUtils.getFormattedTime(this));
        mDate.setText(TimeUtils.getWaterDate());
        mWeek.setText(TimeUtils.getWeek());
        mRemark.setText(WaterSDK.getRemark(this));
        mLocation.setText(location());

        int textColor = WaterSDK.getWatermarkTextColor(this);
        // The secondary lines use the text colour's RGB with alpha 204, about 80% opaque, so red
        // 0xFFFF0000 becomes 0xCCFF0000. Any alpha in the stored colour is dropped.
        int auxiliary = Color.argb(204, Color.red(textColor), Color.green(textColor), Color.blue(textColor));
        int fontSize = WaterSDK.getWatermarkFontSize(this);
        mTime.setTextColor(textColor);
        // The time is 12 sp larger than the stored size, so a stored 18 gives 30 sp. The other
        // lines keep the size from the layout.
        mTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize + 12);
        for (TextView text : new TextView[]{mDate, mWeek, mLocation, mRemark}) {
            text.setTextColor(auxiliary);
        }
        mDivider.setBackgroundColor(auxiliary);
        int bgColor = WaterSDK.getWatermarkBgColor(this);
        // Opacity comes from the alpha setting and colour from the background setting; the
        // background colour's own alpha is ignored.
        mWatermark.setBackgroundColor(Color.argb(WaterSDK.getWatermarkAlpha(this),
                Color.red(bgColor), Color.green(bgColor), Color.blue(bgColor)));
    }

    /**
     * The device's last known coordinates; there is no address service.
     */
    private String location() {
        // The checks run in order: GPS switched off, then fine permission missing, then a cached
        // fix. Each failing case returns a message instead of coordinates.
        if (!WaterSDK.isGPSOPen(this)) {
            return "定位未开启，点此开启";
        }
        if (checkSelfPermission(LOCATION[0]) != PackageManager.PERMISSION_GRANTED) {
            return "未获得定位权限";
        }
        LocationManager manager = (LocationManager) getSystemService(LOCATION_SERVICE);
        // getLastKnownLocation only returns a cached fix and requests no new one. The GPS fix is
        // preferred, and the network one is used when GPS has none.
        Location location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (location == null) {
            location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
        // Locale.US keeps the decimal point as '.' on any device, and five decimals pad or round
        // the values, so 39.9042 and 116.4074 print as "39.90420, 116.40740".
        return location == null ? "正在定位…" : String.format(Locale.US, "%.5f, %.5f",
                location.getLatitude(), location.getLongitude());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.id_cam_back) {
            finish();
        } else if (id == R.id.id_cam_grid) {
            // The grid is toggled first and its resulting state is stored, so the setting always
            // matches what is shown.
            mGrid.toggleGrid();
            WaterSDK.setGridEnabled(this, mGrid.isGridVisible());
        } else if (id == R.id.id_cam_setting) {
            startActivity(new Intent(this, WaterSettingActivity.class));
        } else if (id == R.id.id_cam_shutter) {
            if (mCamera != null) {
                // With no shutter or raw callbacks, only the JPEG comes back, to onPictureTaken.
                // The camera stops its preview while taking the picture, so onPictureTaken
                // restarts it.
                mCamera.takePicture(null, null, this);
            }
        } else if (id == R.id.id_wm_remark) {
            // The edit dialog opens pre-filled with the current remark; confirming stores the text
            // and redraws the panel with it.
            YYSDK.getInstance().showEdit(this, "备注", "请输入备注内容", WaterSDK.getRemark(this), text -> {
                WaterSDK.setRemark(this, text);
                updateWatermark();
            });
        } else if (id == R.id.id_wm_location && !WaterSDK.isGPSOPen(this)) {
            WaterSDK.gotoSetGPS(this);
        }
    }

    /**
     * Stamps the watermark, as it shows over the preview, onto the photo at the same place from
     * the bottom left, and saves the result as a work.
     */
    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        // decodeByteArray returns null for bytes it can't decode, such as an empty array. A null
        // decode or null data ends in the failure toast, with no file and no row.
        Bitmap photo = data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
        if (photo == null) {
            ToastUtil.err("拍照失败，未保存");
        } else {
            // The photo carries the time it was taken: the watermark is set and laid out anew.
            updateWatermark();
            // setText and setTextSize only request a layout. Measuring and laying out the parent
            // frame by hand, at its current exact size, puts the new sizes and positions in place
            // before the panel is drawn.
            View frame = (View) mWatermark.getParent();
            frame.measure(View.MeasureSpec.makeMeasureSpec(frame.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(frame.getHeight(), View.MeasureSpec.EXACTLY));
            frame.layout(frame.getLeft(), frame.getTop(), frame.getRight(), frame.getBottom());
            // The decoded bitmap is immutable and a Canvas needs a mutable one, so the photo is
            // copied as mutable ARGB_8888.
            Bitmap bitmap = photo.copy(Bitmap.Config.ARGB_8888, true);
            // The scale maps screen pixels to photo pixels by width. For example, a 640 px photo
            // over a 320 px wide frame gives 2.
            float scale = (float) bitmap.getWidth() / frame.getWidth();
            Canvas canvas = new Canvas(bitmap);
            // x keeps the panel's left offset, and y keeps its top's distance from the frame
            // bottom, both scaled. With a frame 500 px high, the panel top at 400, scale 2 and a
            // photo 960 high, y = 960 - 100*2 = 760. The panel therefore sits at the same place
            // from the bottom left even when the photo's aspect ratio differs from the frame's.
            canvas.translate(mWatermark.getLeft() * scale, bitmap.getHeight() - (frame.getHeight() - mWatermark.getTop()) * scale);
            canvas.scale(scale, scale);
            // The panel's bitmap is in screen pixels; the canvas scale set above enlarges it to
            // photo pixels.
            canvas.drawBitmap(DataUtil.viewToBitmap(mWatermark), 0, 0, null);
            // The same saved path fills all three path fields of the DrawBean row.
            String path = ImgUtil.saveBitmpToAPPFile(bitmap, TimeUtils.createID());
            DrawBeanSqlUtil.getInstance().add(new DrawBean(null, path, path, path));
            ToastUtil.success("已保存到我的作品");
        }
        // Runs on success and on failure, so the preview resumes after every shot.
        if (mCamera != null) {
            mCamera.startPreview();
        }
    }
}

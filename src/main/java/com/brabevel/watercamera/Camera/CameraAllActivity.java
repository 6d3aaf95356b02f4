package com.brabevel.watercamera.Camera;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

/**
 * Plain camera: as the watermark camera, but the photo is saved as it was taken.
 */
public class CameraAllActivity extends CameraWaterActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mIdTitleCamera.setTitle("拍照");
        mIdTitleCamera.showIvMenu(false);
        mIdWaterText.setVisibility(View.INVISIBLE);
    }

    @Override
    protected Bitmap stamp(Bitmap photo) {
        return photo;
    }
}

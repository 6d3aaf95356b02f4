/*
 * Stand-in for the maker's picture library (imgsdklibrary): a screen without content that asks
 * the device's camera app for a picture into a file of the app's (through the FileProvider) and
 * hands that file to the waiting listener; a cancelled or empty shot answers false.
 */
package com.brabevel.imgsdklibrary.PhotoSDK;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.brabevel.imgsdklibrary.data.ImageBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CaptureActivity extends Activity {
    static YYImgSDK.OnPicListener sListener;
    private File mFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFile = new File(getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir(),
                "capture_" + System.currentTimeMillis() + ".jpg");
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", mFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, uri)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        try {
            startActivityForResult(intent, 1);
        } catch (Exception e) {
            answer(false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        answer(resultCode == RESULT_OK && mFile.length() > 0);
    }

    private void answer(boolean ok) {
        finish();
        YYImgSDK.OnPicListener listener = sListener;
        sListener = null;
        List<ImageBean> beans = new ArrayList<>();
        if (ok) {
            beans.add(new ImageBean(mFile.getAbsolutePath()));
        }
        if (listener != null) {
            listener.result(ok, ok ? "" : "取消", beans);
        }
    }
}

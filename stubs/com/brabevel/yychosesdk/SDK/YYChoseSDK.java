/*
 * Stand-in for the maker's picker library (yychosesdk): the same plain chooser of the device's
 * pictures as YYImgSDK.chosePic.
 */
package com.brabevel.yychosesdk.SDK;

import android.content.Context;

import com.brabevel.imgsdklibrary.PhotoSDK.YYImgSDK;
import com.brabevel.yychosesdk.models.album.entity.Photo;

import java.util.ArrayList;

public class YYChoseSDK {
    private final Context mContext;

    public interface OnSelectListener {
        void onResult(ArrayList<Photo> photos, boolean isCamera);

        void onCancel();
    }

    private YYChoseSDK(Context context) {
        mContext = context;
    }

    public static YYChoseSDK getInstance(Context context) {
        return new YYChoseSDK(context);
    }

    public void chosePic(boolean showCamera, int max, OnSelectListener listener) {
        YYImgSDK.getInstance(mContext).chosePic("", showCamera, max, (isOk, msg, imageBeans) -> {
            if (!isOk) {
                listener.onCancel();
                return;
            }
            ArrayList<Photo> photos = new ArrayList<>();
            photos.add(new Photo(imageBeans.get(0).getImagePath()));
            listener.onResult(photos, false);
        });
    }
}

/*
 * Stand-in for the ad service (AD.ADSDK): no ad is shown; each request reports the ad finished at
 * once. The flags keep the normal mode.
 */
package com.brabevel.watercamera.AD;

import android.app.Activity;

public class ADSDK {
    private static final ADSDK sInstance = new ADSDK();
    public static boolean isCheck = false;
    public static boolean mIsGDT = false;
    /**
     * The base address of the app's pages.
     */
    public static final String HOST = "https://www.vendor.example/download/watercamera";

    public interface OnADFinishListener {
        void result(boolean isOk);
    }

    public static ADSDK getInstance() {
        return sInstance;
    }

    public void showAD(Activity activity, boolean isSplash, OnADFinishListener listener) {
        listener.result(true);
    }
}

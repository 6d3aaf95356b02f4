package com.brabevel.watercamera.wxapi;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.brabevel.watercamera.AD.MyApp;

/**
 * The phone's and the app's particulars.
 */
public class PhoneUtil {

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * The app's version name, or "" when it cannot be read.
     */
    public static String getAPPVersion() {
        try {
            Context context = MyApp.getContext();
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The device's identifier that Android lets an app read (ANDROID_ID), used as the user's ID.
     */
    public static String getIMEI(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}

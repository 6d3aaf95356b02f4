/*
 * Stores watermark and camera display settings as key-value pairs in one private SharedPreferences
 * file, "DataUtil_1". Static setter and getter pairs each reopen that file from the given Context,
 * so any Context of the app reads the same values. Setters write with commit, which blocks until
 * the value is on disk, and getters supply a default when a key has never been written. Two
 * helpers sit beside the settings: one reports whether any location provider is on, and the other
 * opens the system location settings screen.
 */
package com.brabevel.watercamera.WaterCameraSDK;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.provider.Settings;

public class WaterSDK {

    /**
     * Each setter builds a fresh editor and commits one key, and commit runs on the calling
     * thread, so frequent calls from the UI thread put disk writes there.
     */
    public static void setWaterDate(Context context, boolean value) {
            // Every method here names this same file, so renaming it in one place would split the
            // settings across two files.
            SharedPreferences sharedPreferences = context.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("setWaterDate", value).commit();
    }

    public static boolean getWaterDate(Context context) {
            SharedPreferences sharedPreferences = context.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE);
            // Defaults to true, so the flag reads as on until a caller stores false; the week,
            // weather, location and remark flags below also default to true.
            return sharedPreferences.getBoolean("setWaterDate",true);
    }

    public static void setWaterWeek(Context context, boolean value) {
            SharedPreferences sharedPreferences = context.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("setWaterWeek", value).commit();
    }

    public static boolean getWaterWeek(Context context) {
            SharedPreferences sharedPreferences = context.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE);
            return sharedPreferences.getBoolean("setWaterWeek",true);
    }

    public static void setWaterWeather(Context context, boolean value) {
            SharedPreferences sharedPreferences = context.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("setWaterWeather", value).commit();
    }

    public static boolean getWaterWeather(Context context) {
            SharedPreferences sharedPreferences = context.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE);
            return sharedPreferences.getBoolean("setWaterWeather",true);
    }

    public static void setWaterLocation(Context context, boolean value) {
            SharedPreferences sharedPreferences = context.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("setWaterLocation", value).commit();
    }

    public static boolean getWaterLocation(Context context) {
            SharedPreferences sharedPreferences = context.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE);
            return sharedPreferences.getBoolean("setWaterLocation",true);
    }

    public static void setWaterRemark(Context context, boolean value) {
            SharedPreferences sharedPreferences = context.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("setWaterRemark", value).commit();
    }

    public static boolean getWaterRemark(Context context) {
            SharedPreferences sharedPreferences = context.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE);
            return sharedPreferences.getBoolean("setWaterRemark",true);
    }

    public static void setRemark(Context context, String value) {
            SharedPreferences sharedPreferences = context.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            // Storing null removes the key, after which getRemark returns its placeholder again.
            editor.putString("setRemark", value).commit();
    }

    public static String getRemark(Context context) {
            SharedPreferences sharedPreferences = context.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE);
            // Returns the fixed placeholder text until a remark has been saved.
            return sharedPreferences.getString("setRemark","点此备注水印内容");
    }

    /**
     * Returns true when either the GPS provider or the network provider is enabled, so a device
     * with only network location switched on still counts as open.
     */
    public static boolean isGPSOPen(Context context){
        LocationManager locationManager = (LocationManager)
                context.getSystemService(Context.LOCATION_SERVICE);
        boolean gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean networkEnabled = locationManager
                .isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        return gpsEnabled||networkEnabled;
    }

    public static void gotoSetGPS(Context context) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // NEW_TASK allows this to start from a non-Activity Context such as the application
        // context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try{
            context.startActivity(intent);
        }catch (Exception e){
            intent.setAction(Settings.ACTION_SETTINGS);
            context.startActivity(intent);
        }
    }

    public static void setIs12Hour(Context context, boolean value) {
            SharedPreferences sharedPreferences = context.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("is12Hour", value).commit();
    }

    public static boolean getIs12Hour(Context context) {
            SharedPreferences sharedPreferences = context.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE);
            // Defaults to false, unlike most of the boolean flags here.
            return sharedPreferences.getBoolean("is12Hour",false);
    }

    public static void setShowMillisecond(Context context, boolean value) {
            SharedPreferences sharedPreferences = context.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("showMillisecond", value).commit();
    }

    public static boolean getShowMillisecond(Context context) {
            SharedPreferences sharedPreferences = context.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE);
            return sharedPreferences.getBoolean("showMillisecond",true);
    }

    public static void setTemplateId(Context context, int value) {
            SharedPreferences sharedPreferences = context.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt("templateId", value).commit();
    }

    public static int getTemplateId(Context context) {
            SharedPreferences sharedPreferences = context.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE);
            // The default 1 is the id of the first TemplateManager template, which is also what
            // TemplateManager.getTemplate returns for an unknown id, so a stale stored id and no
            // stored id both end on the same template.
            return sharedPreferences.getInt("templateId",1);
    }

    public static void setWatermarkFontSize(Context context, int value) {
            SharedPreferences sharedPreferences = context.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt("watermarkFontSize", value).commit();
    }

    public static int getWatermarkFontSize(Context context) {
            SharedPreferences sharedPreferences = context.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE);
            return sharedPreferences.getInt("watermarkFontSize",15);
    }

    public static void setWatermarkTextColor(Context context, int value) {
            SharedPreferences sharedPreferences = context.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt("watermarkTextColor", value).commit();
    }

    public static int getWatermarkTextColor(Context context) {
            SharedPreferences sharedPreferences = context.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE);
            // Colours are stored as ARGB ints; the default 0xFFFFFFFF is opaque white.
            return sharedPreferences.getInt("watermarkTextColor",0xFFFFFFFF);
    }

    public static void setWatermarkBgColor(Context context, int value) {
            SharedPreferences sharedPreferences = context.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt("watermarkBgColor", value).commit();
    }

    public static int getWatermarkBgColor(Context context) {
            SharedPreferences sharedPreferences = context.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE);
            // The default 0x80000000 is black with an alpha byte of 0x80, about half transparent.
            return sharedPreferences.getInt("watermarkBgColor",0x80000000);
    }

    public static void setWatermarkAlpha(Context context, int value) {
            SharedPreferences sharedPreferences = context.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt("watermarkAlpha", value).commit();
    }

    public static int getWatermarkAlpha(Context context) {
            SharedPreferences sharedPreferences = context.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE);
            // Defaults to 255, the top of the 0–255 alpha range; the setter stores any int it is
            // given without clamping it.
            return sharedPreferences.getInt("watermarkAlpha",255);
    }

    public static void setGridEnabled(Context context, boolean value) {
            SharedPreferences sharedPreferences = context.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("gridEnabled", value).commit();
    }

    public static boolean getGridEnabled(Context context) {
            SharedPreferences sharedPreferences = context.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE);
            // Defaults to false, matching GridOverlayView, which also starts with its grid hidden.
            return sharedPreferences.getBoolean("gridEnabled",false);
    }
}

/*
 * Stand-in for the sign-in, account and billing service (wxapi.YYPaySDK): the account state is
 * kept on the device; there is no payment, so VIP answers unpaid (only a test's own call sets it).
 */
package com.brabevel.watercamera.wxapi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.brabevel.watercamera.AD.MyApp;
import com.brabevel.watercamera.Util.LayoutDialogUtil;

public class YYPaySDK {
    private static final YYPaySDK sInstance = new YYPaySDK();

    public interface OnResultClickListener {
        void result(boolean isDefine);
    }

    public static YYPaySDK getInstance() {
        return sInstance;
    }

    static SharedPreferences sp(Context context) {
        return context.getSharedPreferences("YYPaySDK", Context.MODE_PRIVATE);
    }

    public static boolean getVip(Context context) {
        return sp(context).getBoolean("vip", false);
    }

    /**
     * For tests only: nothing in the app pays.
     */
    public static void setVip(Context context, boolean vip) {
        sp(context).edit().putBoolean("vip", vip).commit();
    }

    public static String getSessionID(Context context) {
        return sp(context).getString("sessionID", "");
    }

    public static boolean getLoginByWx(Context context) {
        return sp(context).getBoolean("loginByWx", false);
    }

    public static String getWxNickName(Context context) {
        return sp(context).getString("wxNickName", "");
    }

    public static String getWxImg(Context context) {
        return sp(context).getString("wxImg", "");
    }

    public static String getOffTime(Context context) {
        return sp(context).getString("offTime", "");
    }

    /**
     * Shows the message and offers the VIP page.
     */
    public static void checkVIP(Activity activity, String msg) {
        new AlertDialog.Builder(activity)
                .setTitle("温馨提示")
                .setMessage(msg)
                .setNegativeButton("取消", null)
                .setPositiveButton("开通会员", (d, w) -> activity.startActivity(new Intent(activity, PayVIPActivity.class)))
                .show();
    }

    /**
     * Opens the sign-in and returns true when nobody is signed in; false otherwise.
     */
    public boolean checkLogin(Activity activity) {
        if (getSessionID(activity).isEmpty()) {
            activity.startActivity(new Intent(activity, LoginActivity.class));
            return true;
        }
        return false;
    }

    public void loginOut() {
        sp(MyApp.getContext()).edit().clear().commit();
    }

    public void showSureDialog(Activity activity, boolean cancelable, String title, String content, boolean showLeft,
                               boolean showRight, String leftText, String rightText, OnResultClickListener listener) {
        LayoutDialogUtil.showSureDialog(activity, cancelable, title, content, showLeft, showRight, leftText,
                rightText, listener::result);
    }
}

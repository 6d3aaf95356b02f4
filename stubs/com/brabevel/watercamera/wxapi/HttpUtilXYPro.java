/*
 * Stand-in for the account server's client (wxapi.HttpUtilXYPro): there is no account server; the
 * answer comes from the state kept on the device, and the session is never offline.
 */
package com.brabevel.watercamera.wxapi;

import com.brabevel.watercamera.AD.MyApp;
import com.brabevel.watercamera.AD.OnBasicListener;

public class HttpUtilXYPro {
    private static final HttpUtilXYPro sInstance = new HttpUtilXYPro();

    public interface OnOffLine {
        void result(boolean isOffLine);
    }

    public static HttpUtilXYPro getInstance() {
        return sInstance;
    }

    public void findUserBean(OnBasicListener listener, OnOffLine offLine) {
        boolean signedIn = !YYPaySDK.getSessionID(MyApp.getContext()).isEmpty();
        listener.result(signedIn, signedIn ? "" : "未登录");
        offLine.result(false);
    }
}

/*
 * Debug screen that fills the shared information layout with the app version, package name,
 * debuggable flag, device brand and model, and Android version, one per line.
 */
package com.brabevel.watercamera.Activity;

import android.os.Bundle;
import android.widget.TextView;

import com.brabevel.watercamera.R;
import com.brabevel.watercamera.Util.DebugUtli;
import com.brabevel.watercamera.wxapi.PhoneUtil;

/**
 * Debug screen: the app's build and the device.
 */
public class yywcameraDevActivity001 extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);
        // Same title-bar binding as the other information screens, so back finishes this screen.
        InfoTitle.bind(this, "开发者信息");
        ((TextView) findViewById(R.id.id_info_text)).setText("版本：" + PhoneUtil.getAPPVersion()
                + "\n包名：" + getPackageName()
                + "\n调试版：" + DebugUtli.isDebugVersion(this)
                + "\n设备：" + PhoneUtil.getBrand() + " " + PhoneUtil.getModel()
                + "\n系统：Android " + PhoneUtil.getSystemVersion());
    }
}

/*
 * Shows the app name and the version name on the shared info layout, under the title bar set up by
 * InfoTitle.
 */
package com.brabevel.watercamera.wxapi;

import android.os.Bundle;
import android.widget.TextView;

import com.brabevel.watercamera.Activity.BaseActivity;
import com.brabevel.watercamera.Activity.InfoTitle;
import com.brabevel.watercamera.R;

/**
 * About us: the app's name and version.
 */
public class AboutUsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);
        // The version comes from PhoneUtil.getAPPVersion, which gives "" when the package info
        // can't be read; the text then ends after the label.
        InfoTitle.bind(this, "关于我们");
        ((TextView) findViewById(R.id.id_info_text)).setText(getString(R.string.app_name)
                + "\n版本：" + PhoneUtil.getAPPVersion());
    }
}

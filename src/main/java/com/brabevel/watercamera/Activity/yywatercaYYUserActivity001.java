/*
 * Debug screen that fills the shared information layout with one line per account field. The user
 * ID comes from PhoneUtil, and the login, WeChat login, nickname, membership and expiry values are
 * read from YYPaySDK.
 */
package com.brabevel.watercamera.Activity;

import android.os.Bundle;
import android.widget.TextView;

import com.brabevel.watercamera.R;
import com.brabevel.watercamera.wxapi.PhoneUtil;
import com.brabevel.watercamera.wxapi.YYPaySDK;

/**
 * Debug screen: the account state and the user ID.
 */
public class yywatercaYYUserActivity001 extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);
        // Must come after setContentView, because bind looks up the title bar in the activity_info
        // layout that was just set.
        InfoTitle.bind(this, "用户信息");
        ((TextView) findViewById(R.id.id_info_text)).setText("用户ID：" + PhoneUtil.getIMEI(this)
                + "\n登录：" + YYPaySDK.getSessionID(this)
                + "\n微信登录：" + YYPaySDK.getLoginByWx(this)
                + "\n昵称：" + YYPaySDK.getWxNickName(this)
                + "\n会员：" + YYPaySDK.getVip(this)
                + "\n到期时间：" + YYPaySDK.getOffTime(this));
    }
}

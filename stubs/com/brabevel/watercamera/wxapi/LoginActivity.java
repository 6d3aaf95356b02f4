/*
 * Stand-in for the sign-in screen (wxapi.LoginActivity): no WeChat; one button signs in on this
 * device and stores a session.
 */
package com.brabevel.watercamera.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;

import java.util.UUID;

public class LoginActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Button button = new Button(this);
        button.setText("本机登录");
        button.setOnClickListener(v -> {
            YYPaySDK.sp(this).edit().putString("sessionID", UUID.randomUUID().toString())
                    .putBoolean("loginByWx", false).commit();
            finish();
        });
        setContentView(button);
    }
}

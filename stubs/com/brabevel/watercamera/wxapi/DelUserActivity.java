/*
 * Stand-in for the account deletion screen (wxapi.DelUserActivity): after a confirmation the
 * stored sign-in is cleared.
 */
package com.brabevel.watercamera.wxapi;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.widget.Button;

public class DelUserActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Button button = new Button(this);
        button.setText("注销账号");
        button.setOnClickListener(v -> new AlertDialog.Builder(this)
                .setMessage("注销后账号信息将被清除，确定注销吗？")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (d, w) -> {
                    YYPaySDK.getInstance().loginOut();
                    finish();
                })
                .show());
        setContentView(button);
    }
}

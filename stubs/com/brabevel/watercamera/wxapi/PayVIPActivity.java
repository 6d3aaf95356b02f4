/*
 * Stand-in for the VIP purchase screen (wxapi.PayVIPActivity): no payment can be made here; it
 * says so and changes nothing.
 */
package com.brabevel.watercamera.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class PayVIPActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("暂不支持支付，无法开通会员");
        text.setPadding(40, 40, 40, 40);
        setContentView(text);
    }
}

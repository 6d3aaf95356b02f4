/*
 * Splash screen that, on the first launch, shows an agreement dialog that cannot be cancelled
 * before anything else runs. Accepting needs the checkbox ticked; it then stores the first-run
 * flag and default settings, initializes MyApp and continues. Declining closes the activity. On
 * later launches MyApp is initialized straight away. Both paths end in first, which shows an ad
 * and then opens AppMainActivity.
 */
package com.brabevel.watercamera.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.brabevel.watercamera.AD.ADSDK;
import com.brabevel.watercamera.AD.MyApp;
import com.brabevel.watercamera.R;
import com.brabevel.watercamera.Util.DataUtil;
import com.brabevel.watercamera.Util.LayoutDialogUtil;
import com.brabevel.watercamera.Util.TimeUtils;

public class FirstActivity extends AppCompatActivity {


    private static final String TAG = "FirstActivity";
    private Intent mIntent;
    private Dialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature must come before setContentView, or the framework throws. The
        // fullscreen flag hides the status bar for the splash.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);

        hint();
    }

    /**
     * 第一次提示
     */
    private void hint() {

        if (DataUtil.getFisrtTip(this)) {

            // Dismisses a dialog left from an earlier call, so two agreement dialogs never show at
            // once.
            if (null != mDialog && mDialog.isShowing()) {
                mDialog.dismiss();
            }

            mDialog = LayoutDialogUtil.createDailog(this, R.layout.dialog_yy_agreement);
            // Not cancelable, so back or a tap outside cannot skip the choice; only the cancel or
            // sure views close it.
            mDialog.setCancelable(false);
            TextView content = (TextView) mDialog.findViewById(R.id.id_content);
            final CheckBox checkBox = (CheckBox) mDialog.findViewById(R.id.id_checkbox);
            TextView tv_server = (TextView) mDialog.findViewById(R.id.tv_server);
            TextView tv_private = (TextView) mDialog.findViewById(R.id.tv_private);
            TextView tv_cancel = (TextView) mDialog.findViewById(R.id.tv_cancel);
            TextView tv_sure = (TextView) mDialog.findViewById(R.id.tv_sure);

            content.setText("感谢您使用本软件，应国家工信部要求，同时为了更好地保护您的合法权益。请您务必在使用本软件前，认真阅读《服务协议》和《隐私政策》里面的全部条款，建议您在理解条款并接受的情况下才点击同意，一旦您点击了同意，即表示您已经阅读并接受条款的全部内容，该条款内容将构成对您具有法律约束力的法律文件。");
            // Both links open WebViewActivity and pass the page title and address as the title and
            // url extras.
            tv_server.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mIntent = new Intent(FirstActivity.this, WebViewActivity.class);
                    mIntent.putExtra("title", "《服务协议》");
                    mIntent.putExtra("url", "https://www.company.example/download/watercamera/server.html");
                    startActivity(mIntent);
                }
            });

            tv_private.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mIntent = new Intent(FirstActivity.this, WebViewActivity.class);
                    mIntent.putExtra("title", "《隐私政策》");
                    mIntent.putExtra("url","https://www.company.example/download/watercamera/privateb.html");
                    startActivity(mIntent);
                }
            });

            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Declining finishes without initializing MyApp and without changing the
                    // first-run flag.
                    mDialog.dismiss();
                    finish();
                }
            });

            tv_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // If the checkbox is not ticked, the tap only shows a toast and the dialog
                    // stays open.
                    if (!checkBox.isChecked()) {
                        Toast.makeText(FirstActivity.this, "请先勾选阅读用户协和隐私政策", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // Clears the first-run flag and stores the defaults before MyApp is
                    // initialized: TimeUtils.getTimeformattwo's value under format, 300 under x,
                    // 1000 under y and white under color.
                    DataUtil.setFisrtTip(FirstActivity.this, false);
                    DataUtil.setStringData(FirstActivity.this, TimeUtils.getTimeformattwo(), "format");
                    DataUtil.setIntData(FirstActivity.this, 300, "x");
                    DataUtil.setIntData(FirstActivity.this, 1000, "y");
                    DataUtil.setIntData(FirstActivity.this, Color.WHITE, "color");
                    DataUtil.setFirstVersionData(FirstActivity.this, false);

                    MyApp.getInstance().init();
                    mDialog.dismiss();
                    first();

                }
            });

        } else {
            MyApp.getInstance().init();
            first();
        }

    }

    /**
     * 展示广告，结束后跳转主页
     */
    private void first() {
        // The callback's boolean is ignored, so the main screen opens whether or not the ad
        // finished normally.
        ADSDK.getInstance().showAD(this, true, new ADSDK.OnADFinishListener() {
            @Override
            public void result(boolean b) {
                jumMain();
            }
        });
    }

    /**
     * 跳转主页
     */
    private void jumMain() {
        Intent intent = new Intent(this, AppMainActivity.class);
        startActivity(intent);
        // Finishing removes the splash from the back stack, so pressing back on the main screen
        // does not return here.
        finish();
    }


    /**
     * Consumes back and home key events so the splash cannot be left with back during the
     * agreement or the ad. Other keys get the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}

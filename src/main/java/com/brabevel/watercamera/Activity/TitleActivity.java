/*
 * Shows the app's settings screen and carries out the action behind each row. onCreate first calls
 * initView, which looks up every row and registers this activity as its click listener. It then
 * calls inView, which wires the title bar's back button and uses ADSDK.isCheck to pick which of
 * two rows is visible. Every click goes through the one onClick switch on the view id. Each branch
 * either starts an intent, opens a confirm dialog from LayoutDialogUtil, shows an ad through ADSDK
 * or copies text to the clipboard.
 */
package com.brabevel.watercamera.Activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brabevel.watercamera.AD.ADSDK;
import com.brabevel.watercamera.AD.MyApp;
import com.brabevel.watercamera.R;
import com.brabevel.watercamera.Util.LayoutDialogUtil;
import com.brabevel.watercamera.Util.MyDataCleanManager;
import com.brabevel.watercamera.wxapi.PhoneUtil;
import com.brabevel.yypermissionlibrary.SDK.YYPerUtils;
import com.brabevel.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.brabevel.yyviewsdklibrary.View.TitleBarView;
import com.brabevel.yyviewsdklibrary.YYSDK;

/**
 * @description: 系统设置
 */
public class TitleActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * These views are looked up once in initView and stay null until onCreate has called it.
     */
    TitleBarView mIdSetTitle;
    LinearLayout mIdSetHead;
    LinearLayout mIdSetSupport;
    LinearLayout mIdSetAgreement;
    LinearLayout mIdSetPrivacy;
    LinearLayout mIdSetVersions;
    LinearLayout mIdSetMail;
    LinearLayout mIdSetShare;
    LinearLayout mIdSetDelete;
    TextView mIdSetEmail;
    Button mIdSetQuit;

    /**
     * The agreement and privacy branches share this field, and each click replaces it with a new
     * intent before starting it.
     */
    private Intent mIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_title);
        // initView must run first, because inView calls methods on fields that only initView fills
        // in.
        initView();
        inView();
    }

    private void inView() {
        mIdSetTitle.setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onTitleClick(View v) {

            }

            @Override
            public void onBackClick(View v) {
                finish();
            }

            @Override
            public void onMenuClick(View v) {

            }
        });
        // Exactly one of the two rows is visible: the head row when isCheck is true, the support
        // row otherwise.
        if (ADSDK.isCheck) {
            mIdSetSupport.setVisibility(View.GONE);
            mIdSetHead.setVisibility(View.VISIBLE);
        } else {
            mIdSetSupport.setVisibility(View.VISIBLE);
            mIdSetHead.setVisibility(View.GONE);
        }
    }

    /**
     * 发送邮件
     */
    private void sendMail() {
        try {
            // ACTION_SENDTO with a mailto URI limits the handlers to email apps. If none is
            // installed, startActivity throws, and the catch below shows a warning toast.
            Intent data = new Intent(Intent.ACTION_SENDTO);
            // The body is three lines: a label and the brand, a label and the model, then a
            // closing string.
            String content = getString(R.string.pbb) + PhoneUtil.getBrand() + "\n" +
                    getString(R.string.pdn) + PhoneUtil.getModel() + "\n" + getString(R.string.qsn);
            data.setData(Uri.parse("mailto:feedback@vendor.example"));
            // The subject ends with the app's version name, so each report carries it.
            data.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.bmd) + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
            data.putExtra(Intent.EXTRA_TEXT, content);
            startActivity(data);
        } catch (Exception e) {
            // Also reached when getPackageInfo throws for the subject line, so no email is started
            // in that case.
            YYSDK.toast(YYSDK.YToastEnum.warn, getString(R.string.pnsp));
            e.printStackTrace();
        }
    }

    /**
     * 获取当前应用程序的版本名
     */
    public static String getAppVersionName(Context context) {
        // Stays null when the package lookup throws, so callers must be ready for a null result.
        String versionName = null;
        try {
            // ---get the package info---
            PackageManager pm = context.getPackageManager();
            // 包的信息
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
            // Shows its own toast besides returning the name, so every caller triggers this toast
            // as well.
            Toast.makeText(context, "当前版本:" + versionName, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Log.e("VersionInfo", "Exception", e);
        }
        return versionName;
    }

    /***
     * 分享给好友
     */
    private void shareapk() {
        // Sends the link as plain text, and the chooser makes the user pick a target app on every
        // share.
        Intent textIntent = new Intent();
        textIntent.setAction(Intent.ACTION_SEND);
        // The link ends with this app's package name, so it follows the application id.
        textIntent.putExtra(Intent.EXTRA_TEXT, "https://sj.qq.com/myapp/detail.htm?apkName=" + getPackageName());
        textIntent.setType("text/plain");
        startActivity(Intent.createChooser(textIntent, this.getString(R.string.share_to)));
    }

    private void refreshData() {
        try {
            // Only logs the cache size that is left after clearing; no view on this screen is
            // updated. Any exception from the size calculation is printed and ignored.
            Log.d("SystemActivity", "数据" + MyDataCleanManager.getTotalCacheSize(MyApp.getContext()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        mIdSetTitle = (TitleBarView) findViewById(R.id.id_set_title);
        mIdSetHead = (LinearLayout) findViewById(R.id.id_set_head);
        mIdSetSupport = (LinearLayout) findViewById(R.id.id_set_support);
        mIdSetAgreement = (LinearLayout) findViewById(R.id.id_set_agreement);
        mIdSetPrivacy = (LinearLayout) findViewById(R.id.id_set_privacy);
        mIdSetVersions = (LinearLayout) findViewById(R.id.id_set_versions);
        mIdSetMail = (LinearLayout) findViewById(R.id.id_set_mail);
        mIdSetShare = (LinearLayout) findViewById(R.id.id_set_share);
        mIdSetDelete = (LinearLayout) findViewById(R.id.id_set_delete);
        mIdSetEmail = (TextView) findViewById(R.id.id_set_email);
        mIdSetQuit = (Button) findViewById(R.id.id_set_quit);

        //设置点击的事件
        mIdSetSupport.setOnClickListener(this);
        mIdSetAgreement.setOnClickListener(this);
        mIdSetPrivacy.setOnClickListener(this);
        mIdSetVersions.setOnClickListener(this);
        mIdSetMail.setOnClickListener(this);
        mIdSetShare.setOnClickListener(this);
        mIdSetDelete.setOnClickListener(this);
        mIdSetEmail.setOnClickListener(this);
        mIdSetQuit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_set_support:
                //支持一下
                ADSDK.getInstance().showAD(TitleActivity.this, false, new ADSDK.OnADFinishListener() {
                    @Override
                    public void result(boolean is) {
                        ToastUtil.success("感谢您的支持");
                    }
                });
                break;
            case R.id.id_set_agreement:
                //用户协议
                mIntent=new Intent(TitleActivity.this,WebViewActivity.class);
                mIntent.putExtra("title","《服务协议》");
                mIntent.putExtra("url","https://www.vendor.example/download/watercamera/server.html");
                startActivity(mIntent);
                break;
            case R.id.id_set_privacy:
                //用户隐私
                mIntent=new Intent(TitleActivity.this,WebViewActivity.class);
                mIntent.putExtra("title","《隐私政策》");
                mIntent.putExtra("url","https://www.vendor.example/download/watercamera/privateb.html");
                startActivity(mIntent);
                break;
            case R.id.id_set_versions:
                //版本更新
                Toast.makeText(this, "当前版本为:" + getAppVersionName(this), Toast.LENGTH_SHORT).show();
                // A device check picks the store query: a market search by the app's display name
                // when it passes, or the details page for this package id otherwise.
                if (YYPerUtils.isXiaoMi()) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=" + getString(R.string.app_name)));
                        // With no app that handles the market scheme, startActivity throws and the
                        // user sees an error toast instead.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtil.err("搜索失败");
                    }
                } else {
                    try {
                        Intent intent2 = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
                        intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent2);
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtil.err("搜索失败");
                    }
                }
                break;
            case R.id.id_set_mail:
                //意见反馈
                sendMail();
                break;
            case R.id.id_set_share:
                //分享给好友
                shareapk();
                break;
            case R.id.id_set_delete:
                //清除缓存
                LayoutDialogUtil.showSureDialog(this, true, "温馨提示",
                        "您是否要清除所有数据？", true, true,
                        "取消", "确定", new LayoutDialogUtil.OnResultClickListener() {
                            @Override
                            public void result(boolean isConfirm) {
                                if (isConfirm) {
                                    MyDataCleanManager.clearAllCache(TitleActivity.this);
                                    refreshData();
                                    ToastUtil.success("清除成功");
                                }
                            }
                        });
                break;
            case R.id.id_set_email:
                //复制邮箱
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData mClipData = ClipData.newPlainText("Label", "feedback@vendor.example");
                ClipData mClipData2 = ClipData.newRawUri("Label", Uri.parse("feedback@vendor.example"));
                cmb.setPrimaryClip(mClipData);
                cmb.setPrimaryClip(mClipData2);
                ToastUtil.success("复制成功");
                break;
            case R.id.id_set_quit:
                //退出程序
                LayoutDialogUtil.showSureDialog(this, true, "温馨提示",
                        "您是否要退出APP?", true, true,
                        "取消", "确定", new LayoutDialogUtil.OnResultClickListener() {
                            @Override
                            public void result(boolean isConfirm) {
                                if (isConfirm) {
                                    MyApp.getInstance().exit();
                                }
                            }
                        });
                break;
            default:
                break;
        }
    }
}

/*
 * Stand-in for the maker's permission library (yypermissionlibrary): a screen without content
 * that asks Android for the permissions and hands the outcome to the waiting listener.
 */
package com.brabevel.yypermissionlibrary.SDK;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class PermissionActivity extends Activity {
    static final String PERMISSIONS = "permissions";
    static OnPerListener sListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestPermissions(getIntent().getStringArrayExtra(PERMISSIONS), 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        finish();
        OnPerListener listener = sListener;
        sListener = null;
        if (listener != null) {
            listener.result(granted, granted ? "" : "权限被拒绝");
        }
    }
}

/*
 * A translucent activity that asks for the runtime permissions listed in its intent's
 * "permissions" string-list extra, reports each outcome through PermissionResultDispatcher, and
 * then finishes. Both onCreate and onNewIntent go through requestFromIntent, and the platform
 * answers later through onRequestPermissionsResult.
 */
package com.tencent.bible.utils.compact;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.ArrayList;

/**
 * 一个权限申请的代理Activity
 */
public class PermissionProxyActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 本代理Activity是透明的
        setTheme(android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        // The theme has to be set before super.onCreate so the window is created translucent.
        super.onCreate(savedInstanceState);
        requestFromIntent(getIntent(), true);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        requestFromIntent(intent, false);
    }

    void requestFromIntent(Intent intent, boolean create) {
        if (!intent.hasExtra("permissions") && intent.getStringArrayListExtra("permissions") != null && create) {
            finish();
            return;
        }
        ArrayList<String> permissions = intent.getStringArrayListExtra("permissions");
        // A missing or empty list requests nothing and closes the activity right away.
        if (permissions == null || permissions.size() <= 0) {
            finish();
        } else {
            String[] permissionsArr = new String[permissions.size()];
            permissions.toArray(permissionsArr);
            // The request code is always 1, and the result handler does not check it.
            requestPermissions(permissionsArr, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults is parallel to permissions, so index i describes the same permission in
        // both arrays.
        for (int i = 0; i < permissions.length; i++) {
            String permission = permissions[i];
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                PermissionResultDispatcher.dispatch(permission, true, false);
            } else {
                // A granted permission passes false as the third argument; a denied one passes
                // whatever shouldShowRequestPermissionRationale returns for it.
                PermissionResultDispatcher.dispatch(permission, false, shouldShowRequestPermissionRationale(permission));
            }
        }
        // The activity finishes once every result has been dispatched, whether it was granted or
        // not.
        finish();
    }
}

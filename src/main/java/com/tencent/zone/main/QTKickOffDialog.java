/*
 * Dialog-style activity that shows a reason text taken from the intent's "reason" extra. If that
 * is missing, it falls back to a built-in message that includes the app name. Its OK button routes
 * to the login screen and then closes the dialog.
 */
package com.tencent.zone.main;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.tencent.container.page.activity.QTActivity;
import com.tencent.qt.qtl.account.AccountRouter;
import com.tencent.wgx.utils.click.SafeClickListener;

public class QTKickOffDialog extends QTActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.common_kickoff_dialog;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        String reason = getIntent().getStringExtra("reason");
        // isEmpty covers both a missing extra (null) and an empty string.
        if (TextUtils.isEmpty(reason)) {
            reason = "你的账号在其它设备登录了" + getResources().getString(R.string.app_name) + ",请重新登录。";
        }

        TextView reasonView = findViewById(R.id.reason);
        reasonView.setText(reason);

        findViewById(R.id.btn_ok).setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View v) {
                AccountRouter.INSTANCE.launchLogin((Context) activityContext);
                finish();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * The empty body swallows the back key, so back does not close this dialog; the OK button is
     * the path shown here that does.
     */
    @Override
    public void onBackPressed() {

    }
}

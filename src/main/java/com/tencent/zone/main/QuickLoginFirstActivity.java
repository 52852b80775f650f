package com.tencent.zone.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.container.page.activity.QTActivity;
import com.tencent.kit.eventcenter.EventCenter;
import com.tencent.mlol.zonemain.IZoneMainUiService;
import com.tencent.wegamex.service.ServiceLocator;
import com.tencent.wglogin.authsuite.AuthSuite;
import com.tencent.wglogin.datastruct.AuthError;
import com.tencent.wglogin.datastruct.SsoAuthType;
import com.tencent.wglogin.sso.AuthCallback;
import com.tencent.wglogin.datastruct.SsoLicense;
import com.tencent.wgx.utils.toast.ToastUtil;

/**
 * The login page of a start without a logged-in user: QQ or WeChat authorization through the
 * sign-in library; once authorized, the main page opens with the extras the start carried.
 */
public class QuickLoginFirstActivity extends QTActivity {

    public static void launch(Context context, Bundle extras) {
        Intent intent = new Intent(context, QuickLoginFirstActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (extras != null) {
            intent.putExtras(extras);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.start6_activity_quick_login;
    }

    @Override
    protected boolean isTitleBarVisible() {
        return false;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        findViewById(R.id.start6_login_qq).setOnClickListener(v -> authorize(SsoAuthType.OPEN_QQ));
        findViewById(R.id.start6_login_wx).setOnClickListener(v -> authorize(SsoAuthType.WX));
    }

    private void authorize(SsoAuthType type) {
        AuthSuite.getInstance().authorize(this, type, new AuthCallback() {
            @Override
            public void onAuthSuccess(SsoLicense license) {
                // the launcher waits under this page until the account goes on to the next page
                ServiceLocator.getService(IZoneMainUiService.class).jumpToMainHomeByLogin(QuickLoginFirstActivity.this, getIntent().getExtras(), () -> {
                    EventCenter.getInstance().post("Account_jump_next_activity");
                    finish();
                });
            }

            @Override
            public void onAuthError(AuthError error) {
                ToastUtil.show(error == AuthError.UNINSTALL ? R.string.start6_login_app_missing : R.string.start6_login_failed);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AuthSuite.getInstance().onActivityResult(requestCode, resultCode, data);
    }
}

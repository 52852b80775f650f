// Stand-in for the WG login library's sign-in service (an outside SDK with native long-connection code, not rebuilt here).
// Authorization goes through the library's own SSO managers (QQ, WeChat); their SDK helpers are stand-ins that
// answer as not installed, so nobody is signed in. Refresh and logout change nothing.
package com.tencent.wglogin.authsuite;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.wglogin.datastruct.SsoAuthType;
import com.tencent.wglogin.sso.AuthCallback;
import com.tencent.wglogin.sso.Authorizer;
import com.tencent.wglogin.sso.SsoAuthManager;
import com.tencent.wglogin.sso.openqq.OpenqqAuthManager;
import com.tencent.wglogin.sso.wx.WxAuthManager;

import java.util.EnumMap;
import java.util.Map;

public class AuthSuite {
    private static final AuthSuite INSTANCE = new AuthSuite();
    private final Map<SsoAuthType, SsoAuthManager> managers = new EnumMap<>(SsoAuthType.class);
    private Authorizer authorizer;

    public static AuthSuite getInstance() {
        return INSTANCE;
    }

    public void authorize(Context context, SsoAuthType type, AuthCallback callback) {
        SsoAuthManager manager = managers.get(type);
        if (manager == null) {
            Context app = context.getApplicationContext();
            manager = type == SsoAuthType.WX ? new WxAuthManager(app) : new OpenqqAuthManager(app);
            managers.put(type, manager);
        }
        authorizer = manager.createAuthorizer(callback);
        authorizer.startAuth((Activity) context);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (authorizer != null) {
            authorizer.onActivityResult(requestCode, resultCode, data);
        }
    }

    public static void logout() {
    }

    public static void refresh() {
    }
}

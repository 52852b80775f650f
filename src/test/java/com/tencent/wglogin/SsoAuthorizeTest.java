package com.tencent.wglogin;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.tencent.wglogin.datastruct.AuthError;
import com.tencent.wglogin.datastruct.SsoLicense;
import com.tencent.wglogin.sso.AuthCallback;
import com.tencent.wglogin.sso.Authorizer;
import com.tencent.wglogin.sso.openqq.OpenqqAuthManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * QQ sign-in: an authorizer replaced by a newer one is refused with REENTER; the current one runs and,
 * QQ not being installed here, fails with UNINSTALL. A refresh without a stored session fails at once.
 */
@RunWith(RobolectricTestRunner.class)
public class SsoAuthorizeTest {

    @Test
    public void onlyNewestAuthorizerRunsAndReportsQqMissing() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> results = new ArrayList<>();
        OpenqqAuthManager manager = new OpenqqAuthManager(activity);

        Authorizer first = manager.createAuthorizer(callback(results, "first"));
        Authorizer second = manager.createAuthorizer(callback(results, "second"));
        first.startAuth(activity);
        second.startAuth(activity);
        manager.refreshAuth("u1", callback(results, "refresh"), false);

        assertEquals("first:REENTER", results.get(0));
        assertEquals("second:UNINSTALL", results.get(1));
        assertEquals("refresh:SESSION_ERROR", results.get(2));
    }

    private static AuthCallback callback(List<String> results, String name) {
        return new AuthCallback() {
            public void onAuthSuccess(SsoLicense license) { results.add(name + ":ok"); }
            public void onAuthError(AuthError error) { results.add(name + ":" + error); }
        };
    }
}

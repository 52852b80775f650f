/*
 * Handles QQ sign-in: an OpenqqAuthHelper, built once from the app id stored in prefs, does the
 * login and refresh work, while this class routes its results. An OpenqqAuthorizer must be the
 * manager's currentAuthorizer, receive startAuth, and then get the activity result forwarded; its
 * listener passes the outcome to the callback and clears currentAuthorizer. The refresher
 * registers itself as the helper's refresh listener and turns helper results into dispatchData or
 * dispatchError.
 */
package com.tencent.wglogin.sso.openqq;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.wglogin.datastruct.AuthError;
import com.tencent.wglogin.datastruct.SsoAuthType;
import com.tencent.wglogin.datastruct.SsoLicense;
import com.tencent.wglogin.framework.config.PrefsUtil;
import com.tencent.wglogin.framework.common.LogUtil;
import com.tencent.wglogin.sso.AuthCallback;
import com.tencent.wglogin.sso.Authorizer;
import com.tencent.wglogin.sso.BaseSsoAuthManager;

public class OpenqqAuthManager extends BaseSsoAuthManager {

    private static final String TAG = "OpenqqAuthManager";
    private Context mContext;

    private OpenqqAuthHelper openqqAuthHelper;

    public OpenqqAuthManager(Context context) {
        // The application context is kept instead of the passed one, so the manager does not hold
        // on to an Activity.
        mContext = context.getApplicationContext();
        init();
    }

    private void init() {
        // The id is stored as an int but the helper takes text, so it is converted with
        // String.valueOf.
        int appId = PrefsUtil.getInstance(mContext).getInt("openqq_appid");
        LogUtil.debug(TAG, "appId:" + appId);
        openqqAuthHelper = new OpenqqAuthHelper(mContext, String.valueOf(appId));
    }


    @Override
    protected Refresher createRefresher() {
        return new OpenqqRefresher();
    }

    @Override
    public SsoLicense getLicense(String userId) {
        return openqqAuthHelper.getLicense();
    }


    @Override
    public Authorizer createAuthorizer(AuthCallback callback) {
        // Each call replaces currentAuthorizer, so any earlier authorizer then fails its this !=
        // currentAuthorizer checks with REENTER.
        currentAuthorizer = new OpenqqAuthorizer(callback);
        return currentAuthorizer;
    }

    @Override
    public SsoAuthType getType() {
        return SsoAuthType.OPEN_QQ;
    }


    public class OpenqqAuthorizer extends BaseSsoAuthManager.BaseAuthorizer {

        private boolean started;

        protected OpenqqAuthorizer(AuthCallback callback) {
            super(callback);
        }

        @Override
        public void startAuth(Activity activity) {

            if (this != currentAuthorizer) {
                LogUtil.error(TAG, "startAuth AuthError.REENTER");
                notifyError(AuthError.REENTER);
                return;
            }

            started = true;

            // The listener is set right before login so the helper reports to this authorizer.
            openqqAuthHelper.setAuthListener(listener);
            openqqAuthHelper.login(activity);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            // request codes used by the QQ SDK
            if (requestCode == 11101 || requestCode == 10102) {
                // A matching result that arrives before startAuth is only logged; the callback
                // hears nothing.
                if (!started) {
                    LogUtil.error(TAG, "call startAuth first");
                    return;
                }


                if (this != currentAuthorizer) {
                    notifyError(AuthError.REENTER);
                    return;
                }

                openqqAuthHelper.onActivityResult(requestCode, resultCode, data);
            }
        }


        private OpenqqAuthHelper.OpenqqAuthListener listener = new OpenqqAuthHelper.OpenqqAuthListener() {
            @Override
            public void onLicense(String userId, OpenqqLicense license, boolean valid) {
                notifyLicense(license);
                // Cleared after notifying, so once a login finishes even this authorizer is no
                // longer current, and a later startAuth on it reports REENTER.
                currentAuthorizer = null;
            }

            @Override
            public void onError(String userId, AuthError error, boolean valid) {
                notifyError(error);
                currentAuthorizer = null;
            }
        };

    }


    public class OpenqqRefresher extends BaseSsoAuthManager.Refresher implements OpenqqAuthHelper.OpenqqAuthListener{

        OpenqqRefresher() {
            // Registration happens in the constructor, which obtainRefresher calls once, so a
            // single refresh listener stays on the helper.
            openqqAuthHelper.setRefreshListener(this);
        }

        @Override
        public void onLicense(String userId, OpenqqLicense license, boolean valid) {

            dispatchData(license);

        }

        @Override
        public void onError(String userId, AuthError error, boolean valid) {

            dispatchError(error);
        }

        @Override
        protected void cancelRefresh(String userId) {
            openqqAuthHelper.refresh();
        }
    }
}

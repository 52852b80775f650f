/*
 * Handles WeChat sign-in through a WxAuthHelper whose app id is read from prefs lazily, the first
 * time a license is asked for or an authorization starts. A WxAuthorizer becomes current when
 * created, calls startAuth to begin, and later receives the WeChat SendAuth.Resp through
 * onAuthResponse, which hands the error code and auth code to the helper. The helper's listener
 * then notifies the callback and clears currentAuthorizer; activity results play no part in this
 * flow.
 */
package com.tencent.wglogin.sso.wx;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.wglogin.datastruct.AuthError;
import com.tencent.wglogin.datastruct.SsoAuthType;
import com.tencent.wglogin.datastruct.SsoLicense;
import com.tencent.wglogin.framework.config.PrefsUtil;
import com.tencent.wglogin.framework.common.LogUtil;
import com.tencent.wglogin.sso.AuthCallback;
import com.tencent.wglogin.sso.Authorizer;
import com.tencent.wglogin.sso.BaseSsoAuthManager;

/**
 * 微信授权管理
 */
public class WxAuthManager extends BaseSsoAuthManager {

    private static final String TAG = "WxAuthManager";
    private Context mContext;

    private WxAuthHelper wxAuthHelper;

    public WxAuthManager(Context context) {
        // Unlike the QQ manager, the context is kept as given rather than as its application
        // context.
        mContext = context;
        wxAuthHelper = new WxAuthHelper(mContext);
    }

    private void init() {
        String appId = PrefsUtil.getInstance(mContext).getString("wx_appid");
        wxAuthHelper.setAppId(appId);
    }

    private boolean isInit; //是否初始化过参数了

    private void ensureInit() {
        if (isInit) return;
        // The flag is set before init runs, so init is attempted only once even if it throws.
        isInit = true;
        init();
    }

    @Override
    public SsoLicense getLicense(String userId) {
        ensureInit();
        return wxAuthHelper.getLicense();
    }

    @Override
    public Authorizer createAuthorizer(AuthCallback cb) {

        // Creating an authorizer makes it current and leaves any earlier one to fail with REENTER.
        currentAuthorizer = new WxAuthorizer(cb);
        return currentAuthorizer;
    }

    @Override
    public SsoAuthType getType() {
        return SsoAuthType.WX;
    }


    @Override
    protected Refresher createRefresher() {
        return new WxRefresher();
    }


    public class WxRefresher extends BaseSsoAuthManager.Refresher {

        @Override
        protected void cancelRefresh(String userId) {

        }
    }


    /**
     * 微信authorizer实现，
     */
    public class WxAuthorizer extends BaseSsoAuthManager.BaseAuthorizer {

        /**
         * 已经执行过startAuth方法
         */
        private boolean started;

        WxAuthorizer(AuthCallback callback) {
            super(callback);
        }

        @Override
        public void startAuth(Activity activity) {

            if (this != currentAuthorizer) {
                LogUtil.error(TAG, "startAuth AuthError.REENTER");
                notifyError(AuthError.REENTER);
                return;
            }

            // Also done here because startAuth may be the first call that needs the app id.
            ensureInit();

            started = true;
            wxAuthHelper.setAuthListener(listener);
            // 开始微信授权
            wxAuthHelper.startAuth();
        }

        /**
         * 授权响应
         * @param resp 微信返回的授权响应
         */
        public void onAuthResponse(SendAuth.Resp resp) {

            // Unlike the REENTER case, a response before startAuth is treated as a caller error
            // and throws instead of reaching the callback.
            if (!started) {
                LogUtil.error(TAG, "commitAuthSeed isPrepared false, call startAuth first");
                throw new IllegalStateException("call startAuth first");
            }

            if (this != currentAuthorizer) {
                LogUtil.error(TAG, "commitAuthSeed currentAuthorizer error, " + (this != currentAuthorizer));
                notifyError(AuthError.REENTER);
                return;
            }


            // Any exception from the helper is only logged; the callback then gets neither a
            // license nor an error from this call.
            try {

                wxAuthHelper.onAuthResp(resp.errCode, resp.code);

            } catch (Exception e) {
                LogUtil.error(TAG, e.getMessage());
            }

        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {

        }

        private WxAuthHelper.WxAuthListener listener = new WxAuthHelper.WxAuthListener() {

            @Override
            public void onLicense(WxLicense license) {
                notifyLicense(license);
                // Cleared after notifying, so a second response to this authorizer reports REENTER
                // instead of reaching the helper.
                currentAuthorizer = null;
            }

            @Override
            public void onError(AuthError error) {
                notifyError(error);
                currentAuthorizer = null;
            }
        };

    }
}

/*
 * Shared base for single-sign-on managers: refreshAuth checks the stored license and either
 * answers the callback at once or passes the work to one lazily built Refresher, which subclasses
 * supply through createRefresher. BaseAuthorizer wraps an AuthCallback so subclass authorizers can
 * report a license or an error without null checks of their own.
 */
package com.tencent.wglogin.sso;

import com.tencent.wglogin.datastruct.AuthDataHolder;
import com.tencent.wglogin.datastruct.AuthError;
import com.tencent.wglogin.datastruct.SsoLicense;
import com.tencent.wglogin.framework.common.LogUtil;

public abstract class BaseSsoAuthManager extends SsoAuthManager {

    private static final LogUtil.Logger2 logger = LogFactory.getLogger("BaseSsoAuthManager");
    private Refresher currentRefresher;

    public abstract class BaseAuthorizer implements Authorizer {
        private AuthCallback callback;

        protected BaseAuthorizer(AuthCallback callback) {
            this.callback = callback;
        }

        protected void notifyLicense(SsoLicense ssoLicense) {
            if (callback != null)
                callback.onAuthSuccess(ssoLicense);
        }

        protected void notifyError(AuthError error) {
            if (callback != null)
                callback.onAuthError(error);
        }
    }


    @Override
    public SsoLicense getLicense(String userId) {
        // Default with no stored license, so a subclass that keeps it makes refreshAuth always end
        // in SESSION_ERROR.
        return null;
    }

    @Override
    public void refreshAuth(String userId, AuthCallback callback, boolean force) {

        SsoLicense ssoLicense = getLicense(userId);

        if (ssoLicense == null) {
            logger.info("refreshAuth ssoLicense is empty, userId:" + userId);
            if (callback != null)
                callback.onAuthError(AuthError.SESSION_ERROR);
            return;
        }

        // A cached license is returned only when the call is not forced and the license is not
        // expired; force=true always goes to the refresher, even for a fresh license.
        if (!force && !ssoLicense.isExpired()) {
            logger.info("refreshAuth license is still valid, use cache");
            if (callback != null)
                callback.onAuthSuccess(ssoLicense);
            return;
        }

        logger.info("refreshAuth license");
        obtainRefresher().refresh(userId, callback);
    }

    protected final Refresher obtainRefresher() {
        // Built on first use and then reused for every later refresh of this manager.
        if (currentRefresher == null) {
            currentRefresher = createRefresher();
        }
        return currentRefresher;
    }

    /**
     * 创建一个refresher
     */
    protected abstract Refresher createRefresher();

    public abstract class Refresher extends AuthDataHolder<SsoLicense> {
        protected Refresher() {
        }
    }
}

package com.tencent.wglogin.sso;

import com.tencent.wglogin.datastruct.SsoAuthType;
import com.tencent.wglogin.datastruct.SsoLicense;

/** Authorizes through one outside account type and keeps its license fresh. */
public abstract class SsoAuthManager {
    /** The authorizer last created; only it may start or finish. */
    protected Authorizer currentAuthorizer;

    public abstract SsoLicense getLicense(String userId);

    public abstract void refreshAuth(String userId, AuthCallback callback, boolean force);

    public abstract Authorizer createAuthorizer(AuthCallback callback);

    public abstract SsoAuthType getType();
}

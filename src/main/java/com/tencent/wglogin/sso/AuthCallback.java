package com.tencent.wglogin.sso;

import com.tencent.wglogin.datastruct.AuthError;
import com.tencent.wglogin.datastruct.SsoLicense;

/** Result of an outside-account authorization or license refresh. */
public interface AuthCallback {
    void onAuthSuccess(SsoLicense license);

    void onAuthError(AuthError error);
}

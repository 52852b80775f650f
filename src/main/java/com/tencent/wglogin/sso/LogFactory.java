package com.tencent.wglogin.sso;

import com.tencent.wglogin.framework.common.LogUtil;

/** Logs of the outside-account (SSO) part of the login library. */
class LogFactory {
    static LogUtil.Logger2 getLogger(String tag) {
        return new LogUtil.Logger2(tag, null);
    }
}

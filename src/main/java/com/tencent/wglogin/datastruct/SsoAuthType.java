package com.tencent.wglogin.datastruct;

/** The outside account an authorization goes through. */
public enum SsoAuthType {
    WX,
    OPEN_QQ
}

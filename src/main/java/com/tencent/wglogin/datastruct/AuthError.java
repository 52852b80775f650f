package com.tencent.wglogin.datastruct;

/** Why an authorization or a license refresh failed. */
public enum AuthError {
    /** No stored session to refresh from. */
    SESSION_ERROR,
    /** A newer authorization replaced this one. */
    REENTER,
    /** The QQ or WeChat app is not installed. */
    UNINSTALL
}

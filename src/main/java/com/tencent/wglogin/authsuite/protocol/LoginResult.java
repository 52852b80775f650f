package com.tencent.wglogin.authsuite.protocol;

/** The backend's answer to a QQ or WeChat sign-in; the app reads none of its fields. */
public class LoginResult {
}

// Stand-in for the WG login library's sign-in service (not rebuilt here): the answer to an account check.
package com.tencent.wglogin.authsuite.callback;

public interface AuthCallback {
    void onSuccess(String result);

    void onFailure(int code, String msg);
}

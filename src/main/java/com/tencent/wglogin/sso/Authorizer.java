package com.tencent.wglogin.sso;

import android.app.Activity;
import android.content.Intent;

/** One outside-account authorization: started from a page, finished by that page's activity result. */
public interface Authorizer {
    void startAuth(Activity activity);

    void onActivityResult(int requestCode, int resultCode, Intent data);
}

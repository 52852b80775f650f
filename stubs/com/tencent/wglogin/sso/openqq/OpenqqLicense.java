// Stand-in for the login library's QQ license (the QQ open SDK's access ticket); none is ever issued here.
package com.tencent.wglogin.sso.openqq;

import com.tencent.wglogin.datastruct.SsoLicense;

class OpenqqLicense extends SsoLicense {
    OpenqqLicense(String userId, String accessTicket, long expireTime) {
        super(userId, accessTicket, expireTime);
    }
}

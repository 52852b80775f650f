// Stand-in for the login library's WeChat license (the WeChat SDK's access ticket); none is ever issued here.
package com.tencent.wglogin.sso.wx;

import com.tencent.wglogin.datastruct.SsoLicense;

class WxLicense extends SsoLicense {
    WxLicense(String userId, String accessTicket, long expireTime) {
        super(userId, accessTicket, expireTime);
    }
}

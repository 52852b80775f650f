/*
 * Request bound to the path in @Protocol that logs in with a QQ identity (uin, appid, openid, sig)
 * and answers with LoginResult. The caller builds Params, sets login_info, mcode and
 * config_params, and then passes Params to the constructor.
 */
package com.tencent.wglogin.authsuite.protocol;

import com.tencent.container.app.AppContext;
import com.tencent.container.protocol.BaseProtocol;
import com.tencent.container.protocol.Protocol;
import com.tencent.wglogin.authsuite.util.AuthConstants;

@Protocol(path = "/go/auth/login_by_qq")
public class LoginByQQProtocol extends BaseProtocol<LoginResult> {

    public LoginByQQProtocol(Params params) {
        super(params);
    }

    public static class Params {

        public int clienttype;
        public int mappid;
        public LoginInfo login_info;
        public String mcode;
        public ConfigParams config_params;

        /**
         * Client type comes from AppContext and the app id from AuthConstants, so callers fill
         * only the login-specific fields.
         */
        public Params() {
            clienttype = AppContext.getClientType();
            mappid = AuthConstants.APP_ID;
        }

        public static class ConfigParams {

            public int lang_type = 0;
            public String client_dev_name;
        }

        public static class LoginInfo {

            public int qq_info_type;
            public long uin;
            public long appid;
            public String openid;
            public String sig;
        }

    }
}

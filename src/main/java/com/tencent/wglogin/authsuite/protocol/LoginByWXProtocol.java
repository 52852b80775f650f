/*
 * Request bound to the path in @Protocol that logs in with a WeChat code and answers with
 * LoginResult. The caller builds Params, sets login_info, mcode and config_params, and then hands
 * Params to the constructor.
 */
package com.tencent.wglogin.authsuite.protocol;

import com.tencent.container.app.AppContext;
import com.tencent.container.protocol.BaseProtocol;
import com.tencent.container.protocol.Protocol;
import com.tencent.wglogin.authsuite.util.AuthConstants;

@Protocol(path = "/go/auth/login_by_wechat")
public class LoginByWXProtocol extends BaseProtocol<LoginResult> {

    public LoginByWXProtocol(Params params) {
        super(params);
    }

    public static class Params {

        public int clienttype;
        public int mappid;
        public String mcode;
        public ConfigParams config_params;
        public LoginInfo login_info;


        /**
         * Client type and app id are filled here from AppContext and AuthConstants rather than by
         * the caller.
         */
        public Params() {
            clienttype = AppContext.getClientType();
            mappid = AuthConstants.APP_ID;
        }

        public static class LoginInfo {

            public String code;
            /**
             * Stays 1 unless the caller overrides it.
             */
            public int wx_info_type = 1;
            public String appid;
            public int check_third_type;

        }

        public static class ConfigParams {

            public int lang_type = 0;
            public String client_dev_name;

        }
    }
}

// Stand-in for the WeChat open SDK (not served by any registry): the answer to an authorization request.
package com.tencent.mm.opensdk.modelmsg;

public class SendAuth {
    public static class Resp {
        public int errCode;
        public String code;
    }
}

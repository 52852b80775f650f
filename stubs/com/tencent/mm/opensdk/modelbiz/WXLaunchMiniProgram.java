// Stand-in for the WeChat open SDK (not served by any registry): the request that opens a WeChat mini program.
package com.tencent.mm.opensdk.modelbiz;

public class WXLaunchMiniProgram {
    public static class Req {
        public String userName;
        public String path;
        public int miniprogramType;
        public String extData;
    }
}

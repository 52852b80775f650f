// Stand-in for the RFix hot-patch SDK (com.tencent.rfix, not served by any registry): the SDK's log, written through the
// implementation the app sets.
package com.tencent.rfix.loader.log;

public final class RFixLog {
    private static IRFixLog impl;

    private RFixLog() {
    }

    public static void setLogImpl(IRFixLog logImpl) {
        impl = logImpl;
    }

    public static void i(String tag, String msg) {
        if (impl != null) {
            impl.i(tag, msg);
        }
    }
}

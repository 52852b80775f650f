// Stand-in for the RFix hot-patch SDK (com.tencent.rfix, not served by any registry): where the SDK's log goes.
package com.tencent.rfix.loader.log;

public interface IRFixLog {
    void v(String tag, String msg);

    void d(String tag, String msg);

    void i(String tag, String msg);

    void w(String tag, String msg);

    void w(String tag, String msg, Throwable t);

    void e(String tag, String msg);

    void e(String tag, String msg, Throwable t);
}

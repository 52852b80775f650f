// Stand-in for the Xiaohongshu share SDK (not served by any registry): the SDK's log sink.
package com.xingin.xhssharesdk.log;

public interface IShareLogger {
    void v(String tag, String msg);

    void d(String tag, String msg);

    void i(String tag, String msg);

    void w(String tag, String msg, Throwable throwable);

    void e(String tag, String msg, Throwable throwable);
}

package com.tencent.wglogin.framework.common;

/** Where a {@link TLogImpl} writes its lines. */
public interface LogWriter {
    void verbose(String tag, String message);

    void debug(String tag, String message);

    void info(String tag, String message);

    void warn(String tag, String message);

    void error(String tag, String message);
}

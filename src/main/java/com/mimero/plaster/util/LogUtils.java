/*
 * Each static call passes its tag and message to the one delegate given to setLogDelegate. Until a
 * delegate is set, or after it is set to null, every call does nothing. The delegate is a plain
 * static field, read without any locking.
 */
package com.mimero.plaster.util;

/**
 * The layout engine's log; the app routes it to its own logger through a delegate.
 */
public class LogUtils {
    public interface LogDelegate {
        void i(String tag, String msg);

        void w(String tag, String msg);

        void w(String tag, String msg, Throwable throwable);

        void v(String tag, String msg);

        void e(String tag, String msg);

        void e(String tag, String msg, Throwable throwable);

        void d(String tag, String msg);
    }

    /**
     * Shared by all callers; each setLogDelegate call replaces the earlier delegate.
     */
    private static LogDelegate delegate;

    public static void setLogDelegate(LogDelegate logDelegate) {
        delegate = logDelegate;
    }

    public static void i(String tag, String msg) {
        if (delegate != null) delegate.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        if (delegate != null) delegate.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        if (delegate != null) delegate.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable throwable) {
        if (delegate != null) delegate.e(tag, msg, throwable);
    }

    public static void d(String tag, String msg) {
        if (delegate != null) delegate.d(tag, msg);
    }
}

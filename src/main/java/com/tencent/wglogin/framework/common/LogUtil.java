/*
 * Routes the login library's log lines by level: each method checks one static printer shared by
 * every caller, so a setPrinter call redirects all later lines, Logger2 instances included.
 * Logger2 fixes a tag and forwards info and error to i and e; debug and error are aliases of d and
 * e.
 */
package com.tencent.wglogin.framework.common;

import android.util.Log;

/** The login library's log: lines go to the printer set with {@link #setPrinter}, else to android.util.Log. */
public class LogUtil {

    public interface LogPrinter {
        void verbose(String tag, String message);

        void debug(String tag, String message);

        void info(String tag, String message);

        void warn(String tag, String message);

        void error(String tag, String message);
    }

    /** A log with a fixed tag, within a module of the library (null for none). */
    public static class Logger2 {
        private final String tag;

        public Logger2(String tag, String module) {
            // With module "sso" and tag "Auth" the tag becomes "sso|Auth"; a null module leaves
            // the tag unchanged.
            this.tag = module == null ? tag : module + "|" + tag;
        }

        public void info(String message) {
            i(tag, message);
        }

        public void error(String message) {
            e(tag, message);
        }
    }

    private static LogPrinter printer;

    public static void setPrinter(LogPrinter logPrinter) {
        printer = logPrinter;
    }

    public static void v(String tag, String msg) {
        // String.valueOf turns a null message into "null", since android.util.Log rejects a null
        // message; a printer gets the message as passed.
        if (printer != null) printer.verbose(tag, msg); else Log.v(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        if (printer != null) printer.debug(tag, msg); else Log.d(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void i(String tag, String msg) {
        if (printer != null) printer.info(tag, msg); else Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        if (printer != null) printer.warn(tag, msg); else Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        if (printer != null) printer.error(tag, msg); else Log.e(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        e(tag, msg);
    }
}

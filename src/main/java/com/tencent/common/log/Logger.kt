/*
 * Keeps the older method names working by passing each call straight to Logger2 with its arguments
 * unchanged, so every line lands in both the Android log and Logger2's file buffer.
 */
package com.tencent.common.log

/** The older log facade; each call goes to [Logger2]. */
object Logger {
    @JvmStatic fun d(tag: String?, msg: Any?) = Logger2.debug(tag, msg)
    @JvmStatic fun debug(tag: String?, msg: Any?) = Logger2.debug(tag, msg)
    @JvmStatic fun i(tag: String?, msg: Any?) = Logger2.info(tag, msg)
    @JvmStatic fun info(tag: String?, msg: Any?) = Logger2.info(tag, msg)
    @JvmStatic fun log(tag: String?, msg: Any?) = Logger2.info(tag, msg)
    @JvmStatic fun warn(tag: String?, msg: Any?) = Logger2.warn(tag, msg)
    @JvmStatic fun e(tag: String?, msg: Any?) = Logger2.error(tag, msg)
    @JvmStatic fun error(tag: String?, msg: Any?) = Logger2.error(tag, msg)
    /**
     * Logger2 writes a throwable passed here with its stack trace, and anything else as text under
     * its own tag.
     */
    @JvmStatic fun e(e: Any?) = Logger2.error(e)
    @JvmStatic fun error(e: Any?) = Logger2.error(e)
    @JvmStatic fun logError(e: Any?) = Logger2.error(e)
    @JvmStatic fun exception(t: Throwable?) = Logger2.exception(t)
    @JvmStatic fun logException(t: Throwable?) = Logger2.exception(t)
    /**
     * Keeps the caller's tag and message, unlike the one-argument exception forms.
     */
    @JvmStatic fun logException(tag: String?, msg: Any?, t: Throwable?) = Logger2.error(tag, msg, t)
    @JvmStatic fun printException(t: Throwable?) = Logger2.exception(t)
    @JvmStatic fun printStackTrace(t: Throwable?) = Logger2.exception(t)
}

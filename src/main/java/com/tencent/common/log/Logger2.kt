package com.tencent.common.log

import android.util.Log
import com.blankj.utilcode.util.Utils
import java.io.File

/**
 * The app's log facade. Every level writes to the Android log under the caller's tag; the
 * exception forms write the throwable's stack trace. The lines are also kept for the app's log file
 * ("log/app.log" in its files, which the log upload sends): buffered, and written out when the buffer
 * fills or on flush.
 */
object Logger2 {

    @JvmStatic fun verbose(tag: String?, msg: Any?) = write(Log.VERBOSE, tag, msg, null)
    @JvmStatic fun v(tag: String?, msg: Any?) = verbose(tag, msg)

    @JvmStatic fun debug(tag: String?, msg: Any?) = write(Log.DEBUG, tag, msg, null)
    @JvmStatic fun debug(tag: String?, msg: Any?, t: Throwable?) = write(Log.DEBUG, tag, msg, t)
    @JvmStatic fun d(tag: String?, msg: Any?) = debug(tag, msg)
    @JvmStatic fun logDebug(tag: String?, msg: Any?) = debug(tag, msg)

    @JvmStatic fun info(tag: String?, msg: Any?) = write(Log.INFO, tag, msg, null)
    @JvmStatic fun i(tag: String?, msg: Any?) = info(tag, msg)
    @JvmStatic fun log(tag: String?, msg: Any?) = info(tag, msg)
    @JvmStatic fun log(tag: String?, msg: Any?, t: Throwable?) = write(Log.INFO, tag, msg, t)

    @JvmStatic fun infoFormat(tag: String?, format: String, vararg args: Any?) =
        info(tag, String.format(format, *args))

    @JvmStatic fun warn(tag: String?, msg: Any?) = write(Log.WARN, tag, msg, null)
    @JvmStatic fun warn(tag: String?, msg: Any?, t: Throwable?) = write(Log.WARN, tag, msg, t)
    @JvmStatic fun w(tag: String?, msg: Any?) = warn(tag, msg)

    @JvmStatic fun error(tag: String?, msg: Any?) = write(Log.ERROR, tag, msg, null)
    @JvmStatic fun error(tag: String?, msg: Any?, t: Throwable?) = write(Log.ERROR, tag, msg, t)
    @JvmStatic fun e(tag: String?, msg: Any?) = error(tag, msg)
    @JvmStatic fun fatal(tag: String?, msg: Any?) = write(Log.ASSERT, tag, msg, null)
    @JvmStatic fun errorWithException(tag: String?, msg: Any?, t: Throwable?) = error(tag, msg, t)
    @JvmStatic fun logError(tag: String?, msg: Any?, t: Throwable?) = error(tag, msg, t)

    /** One-argument error forms: a throwable is written with its stack trace, anything else as text. */
    @JvmStatic fun error(e: Any?) = if (e is Throwable) exception(e) else error(TAG, e)
    @JvmStatic fun e(e: Any?) = error(e)
    @JvmStatic fun logError(e: Any?) = error(e)

    @JvmStatic fun exception(t: Throwable?) = write(Log.ERROR, TAG, "exception", t)
    @JvmStatic fun exception(tag: String?, t: Throwable?) = write(Log.ERROR, tag, "exception", t)
    @JvmStatic fun logException(t: Throwable?) = exception(t)
    @JvmStatic fun logException(tag: String?, t: Throwable?) = exception(tag, t)
    @JvmStatic fun logThrowable(t: Throwable?) = exception(t)
    @JvmStatic fun printException(t: Throwable?) = exception(t)
    @JvmStatic fun printStackTrace(t: Throwable?) = exception(t)
    @JvmStatic fun printThrowable(t: Throwable?) = exception(t)

    /** Writes the buffered lines to the log file: on this thread when sync, else on a thread of its own. */
    @JvmStatic fun flush(sync: Boolean) {
        if (sync) writeOut() else Thread(::writeOut, "Logger2-flush").apply { isDaemon = true }.start()
    }

    private const val TAG = "Logger2"
    private const val LEVELS = "??VDIWEA"
    private val buffer = StringBuilder()

    private fun write(priority: Int, tag: String?, msg: Any?, t: Throwable?) {
        val text = if (t == null) msg.toString() else msg.toString() + "\n" + Log.getStackTraceString(t)
        Log.println(priority, tag ?: TAG, text)
        val full = synchronized(buffer) {
            buffer.append(String.format("%tF %<tT ", System.currentTimeMillis())).append(LEVELS[priority]).append('/')
                .append(tag ?: TAG).append(": ").append(text).append('\n')
            buffer.length > 16 * 1024
        }
        if (full) flush(false)
    }

    @Synchronized
    private fun writeOut() {
        val lines = synchronized(buffer) { buffer.toString().also { buffer.setLength(0) } }
        if (lines.isEmpty()) return
        try {
            File(Utils.getApp().filesDir, "log/app.log").apply { parentFile?.mkdirs() }.appendText(lines)
        } catch (e: Exception) {
            Log.w(TAG, "log file not written", e)
        }
    }
}

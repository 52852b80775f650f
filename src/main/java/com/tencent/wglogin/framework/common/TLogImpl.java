package com.tencent.wglogin.framework.common;

/**
 * 类TLogImpl.java的后台打印实现类
 *
 */
public class TLogImpl implements LogUtil.LogPrinter {

    /**
     * May be null; every level method then drops the message without logging it.
     */
    private LogWriter writer;

    public TLogImpl() {
        // With no writer, this printer discards all output, which quietly switches logging off.
        this(null);
    }

    /**
     * 构造函数
     *
     */
    public TLogImpl(LogWriter writer) {
        this.writer = writer;
    }

    /**
     * log verbose
     *
     * @param tag     tag
     * @param message message
     */
    @Override
    public void verbose(final String tag, String message) {
        // A null message is forwarded as "", so the writer never receives null as the message. The
        // tag is passed on unchanged and may still be null.
        if (message == null) message = "";
        if (this.writer != null)
            this.writer.verbose(tag, message);
    }

    /**
     * log debug
     *
     * @param tag     tag
     * @param message message
     */
    @Override
    public void debug(final String tag, String message) {
        if (message == null) message = "";
        if (this.writer != null)
            this.writer.debug(tag, message);
    }

    /**
     * log info
     *
     * @param tag     tag
     * @param message message
     */
    @Override
    public void info(final String tag, String message) {
        if (message == null) message = "";
        if (this.writer != null)
            this.writer.info(tag, message);
    }

    /**
     * log warn
     *
     * @param tag     tag
     * @param message message
     */
    @Override
    public void warn(final String tag, String message) {
        if (message == null) message = "";
        if (this.writer != null)
            this.writer.warn(tag, message);
    }

    /**
     * log error
     *
     * @param tag     tag
     * @param message message
     */
    @Override
    public void error(final String tag, String message) {
        if (message == null) message = "";
        if (this.writer != null)
            this.writer.error(tag, message);
    }

    /**
     * Holds the level, message and tag of one log entry together.
     */
    private static class LogMessage {
        public enum LogLevel {
            VERBOSE,
            DEBUG,
            INFO,
            WARN,
            ERROR,
        }

        public LogMessage(LogLevel level, String message, String tag) {
            this.level = level;
            this.message = message;
            this.tag = tag;
        }

        LogLevel level;
        String message;
        String tag;
    }//end of LogMessage
}//end of TLogImpl

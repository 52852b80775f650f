package com.tencent.icreate.utils

/** Levels of the creation SDK's log, handed to the host's log. */
enum class LogLevel {
    VERBOSE, DEBUG, INFO, WARNING, ERROR, FATAL
}

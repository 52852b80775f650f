/*
 * Logging contract with info and debug levels, each taking a tag and a message.
 */
package com.tencent.mlol

interface ILogger {
    fun info(tag: String, msg: String)
    fun debug(tag: String, msg: String)
}

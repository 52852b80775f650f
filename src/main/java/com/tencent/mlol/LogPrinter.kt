/*
 * A contract for sinks that print info and debug lines under a tag.
 */
package com.tencent.mlol

interface LogPrinter {
    fun printInfo(tag: String, content: String)
    fun printDebug(tag: String, content: String)
}

package com.bilibili.lib.blkv.internal

/** Stand-in for the blkv library's int decoding of a tagged value. */
object j {
    fun a(value: i): Int = value.b() as Int
}

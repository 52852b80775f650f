package com.bilibili.lib.blkv.internal

/** Stand-in for the blkv library's tagged value: the next value a reader hands out. */
class i(private val value: Any) {
    fun b(): Any = value

    companion object {
        fun a(reader: a.a.b.a.a): i = i(reader.a())
    }
}

package com.bilibili.lib.blkv.internal.kv

/** Stand-in for the blkv library's storage protocol version, decoded from its stored number. */
enum class b {
    V0, V1;

    companion object a {
        fun a(code: Int): b = values()[code]
    }
}

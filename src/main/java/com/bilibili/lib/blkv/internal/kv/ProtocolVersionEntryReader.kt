package com.bilibili.lib.blkv.internal.kv

import com.bilibili.lib.blkv.internal.i
import com.bilibili.lib.blkv.internal.j

// Reads one entry as a String key and its decoded value.
internal object ProtocolVersionEntryReader : (a.a.b.a.a)->Pair<String, b> {
    override fun invoke(reader: a.a.b.a.a): Pair<String, b> {
        val key = i.a(reader).b()
        // A non-String key throws instead of being converted or skipped.
        if (key !is String) {
            throw IllegalArgumentException("Expected String , but is ${key.javaClass}")
        }
        // The value is read only after the key.
        return key to b.a.a(j.a(i.a(reader)))
    }
}

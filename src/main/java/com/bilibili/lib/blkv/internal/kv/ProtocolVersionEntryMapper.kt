package com.bilibili.lib.blkv.internal.kv

// Reads one entry as a key and its value.
internal object ProtocolVersionEntryMapper : (a.a.b.a.a)->Pair<String, b> {
    override fun invoke(reader: a.a.b.a.a): Pair<String, b> {
        // The key is evaluated first, so it is read before the value.
        return c.j(reader) to d.a(reader)
    }
}

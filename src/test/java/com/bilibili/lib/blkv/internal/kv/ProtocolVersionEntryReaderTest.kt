package com.bilibili.lib.blkv.internal.kv

import org.junit.Assert.assertEquals
import org.junit.Test

/** A stored protocol-version entry reads back as its key and version; a key that isn't a string is refused. */
class ProtocolVersionEntryReaderTest {

    @Test
    fun entryReadsBackAsKeyAndVersion() {
        assertEquals("blkv_protocol" to b.V1, ProtocolVersionEntryReader(a.a.b.a.a("blkv_protocol", 1)))
        val refused = runCatching { ProtocolVersionEntryReader(a.a.b.a.a(7, 1)) }.exceptionOrNull()
        assertEquals(IllegalArgumentException::class.java, refused?.javaClass)
    }
}

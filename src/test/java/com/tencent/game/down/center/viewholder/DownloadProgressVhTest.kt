package com.tencent.game.down.center.viewholder

import org.junit.Assert.assertEquals
import org.junit.Test

/** Download sizes and speeds on the download center's rows: the largest 1024-based unit reaching 1, one decimal. */
class DownloadProgressVhTest {
    @Test
    fun sizesTakeTheLargestUnit() {
        assertEquals(listOf("0", "512B", "1.0K", "1.5K", "1.5M", "1.0G", "3.0G"),
            listOf(0L, 512L, 1024L, 1536L, 1572864L, 1073741824L, 3221225472L).map { DownloadProgressVh.formatSize(it) })
    }
}

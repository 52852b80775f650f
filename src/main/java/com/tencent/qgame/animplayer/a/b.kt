package com.tencent.qgame.animplayer.a

import android.media.MediaExtractor
import java.io.IOException

/**
 * 视频数据处理抽象接口
 */
public interface b {
    /**
     * read data to buffer
     */
    @Throws(IOException::class)
    fun a(buffer: ByteArray, offset: Int, length: Int): Int

    fun a()

    /**
     * seek to position
     */
    @Throws(IOException::class)
    fun a(position: Long)

    /**
     * set the extractor to read data
     */
    @Throws(IOException::class)
    fun a(extractor: MediaExtractor)

    @Throws(IOException::class)
    fun b()

    fun c()
}

package com.tencent.qgame.animplayer.a

import android.media.MediaExtractor

import java.io.IOException

interface b {

    fun a()

    @Throws(IOException::class)
    fun b()

    fun c()

    /**
     * read data to buffer
     */
    @Throws(IOException::class)
    fun a(buffer: ByteArray, offset: Int, length: Int): Int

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
}

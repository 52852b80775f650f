package com.tencent.picture.lib.config

/** The kinds of media the picker is opened for (its chooseMode). */
object SelectMimeType {
    const val TYPE_ALL = 0
    const val TYPE_IMAGE = 1
    const val TYPE_VIDEO = 2

    @JvmStatic
    fun ofImage(): Int = TYPE_IMAGE

    @JvmStatic
    fun ofVideo(): Int = TYPE_VIDEO
}

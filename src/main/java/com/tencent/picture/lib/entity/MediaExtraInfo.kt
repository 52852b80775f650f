package com.tencent.picture.lib.entity

/** Width, height and duration (ms) read from a media file. */
class MediaExtraInfo(var width: Int = 0, var height: Int = 0, var duration: Long = 0L)

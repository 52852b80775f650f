package com.tencent.qt.media.protocol

/** One stream of a live video: its definition (0 the best of the list) and its url. */
class StreamInfo(val definition: Int, val url: String?)

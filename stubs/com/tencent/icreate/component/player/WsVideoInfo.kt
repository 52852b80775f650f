package com.tencent.icreate.component.player

/** Stand-in for the native player's source description: the url and an id of the data. */
class WsVideoInfo private constructor(val url: String, val dataId: String?) {
    class Builder(private val url: String, private val dataId: String?) {
        fun build() = WsVideoInfo(url, dataId)
    }
}

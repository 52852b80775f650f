/*
 * Fluent builder of play-URL download extras. Each setter stores one value and returns the builder
 * so calls chain, and toMap() copies the current values into a new map, in the form the
 * VideoDownloadParams constructor reads.
 */
package com.tencent.mlol.downloadcenter.api.params.builder

class ExchangeParamsBuilder : ParamsProvider {
    private var playUrl: String? = null
    private var scene: String? = null
    private var exchangeLinkFlag: String? = null
    private var sourceGameZone: String? = null
    /**
     * Defaults to false, so noNeedExchangeUrl is written as false unless
     * setNoNeedExchangeUrl(true) is called.
     */
    private var noNeedExchangeUrl = false
    private var title: String? = null
    private var coverUrl: String? = null
    /**
     * Defaults to 0, so toMap() emits duration 0 when setDuration is never called; the value is
     * boxed as a Long in the map.
     */
    private var duration: Long = 0
    private var type: String? = null

    fun setPlayUrl(playUrl: String?): ExchangeParamsBuilder {
        this.playUrl = playUrl
        return this
    }

    fun setScene(scene: String?): ExchangeParamsBuilder {
        this.scene = scene
        return this
    }

    fun setExchangeLinkFlag(exchangeLinkFlag: String?): ExchangeParamsBuilder {
        this.exchangeLinkFlag = exchangeLinkFlag
        return this
    }

    fun setSourceGameZone(sourceGameZone: String?): ExchangeParamsBuilder {
        this.sourceGameZone = sourceGameZone
        return this
    }

    fun setTitle(title: String?): ExchangeParamsBuilder {
        this.title = title
        return this
    }

    fun setCoverUrl(coverUrl: String?): ExchangeParamsBuilder {
        this.coverUrl = coverUrl
        return this
    }

    fun setDuration(duration: Long): ExchangeParamsBuilder {
        this.duration = duration
        return this
    }

    fun setType(type: String?): ExchangeParamsBuilder {
        this.type = type
        return this
    }

    fun setNoNeedExchangeUrl(noNeedExchangeUrl: Boolean): ExchangeParamsBuilder {
        this.noNeedExchangeUrl = noNeedExchangeUrl
        return this
    }

    /**
     * Same keys as PlayUrlParamsBuilder except that biz is absent and noNeedExchangeUrl and type are added.
     * play_url and exchange_link_flag keep snake_case, and nulls are kept as values.
     */
    override fun toMap(): Map<String, Any?> {
        // A fresh map is built on each call, so later setter calls leave maps already handed out
        // unchanged; for example, setDuration(30000) then toMap() yields duration=30000L and
        // noNeedExchangeUrl=false.
        val map: MutableMap<String, Any?> = mutableMapOf()
        map["play_url"] = playUrl
        map["scene"] = scene
        map["exchange_link_flag"] = exchangeLinkFlag
        map["sourceGameZone"] = sourceGameZone
        map["title"] = title
        map["coverUrl"] = coverUrl
        map["duration"] = duration
        map["noNeedExchangeUrl"] = noNeedExchangeUrl
        map["type"] = type
        return map
    }
}

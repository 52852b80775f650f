/*
 * Fluent builder of download extras centred on a play URL, scene and media metadata. Setters store
 * values and return the builder for chaining, and toMap() snapshots them into a new map of the
 * kind the VideoDownloadParams constructor consumes.
 */
package com.tencent.mlol.downloadcenter.api.params.builder

class PlayUrlParamsBuilder : ParamsProvider {
    private var playUrl: String? = null
    private var scene: String? = null
    private var exchangeLinkFlag: String? = null
    private var sourceGameZone: String? = null
    private var title: String? = null
    private var coverUrl: String? = null
    /**
     * Starts at 0, which toMap() emits as a Long when no duration is set.
     */
    private var duration: Long = 0
    private var biz: String? = null

    fun setPlayUrl(playUrl: String?): PlayUrlParamsBuilder {
        this.playUrl = playUrl
        return this
    }

    fun setScene(scene: String?): PlayUrlParamsBuilder {
        this.scene = scene
        return this
    }

    fun setExchangeLinkFlag(exchangeLinkFlag: String?): PlayUrlParamsBuilder {
        this.exchangeLinkFlag = exchangeLinkFlag
        return this
    }

    fun setSourceGameZone(sourceGameZone: String?): PlayUrlParamsBuilder {
        this.sourceGameZone = sourceGameZone
        return this
    }

    fun setTitle(title: String?): PlayUrlParamsBuilder {
        this.title = title
        return this
    }

    fun setCoverUrl(coverUrl: String?): PlayUrlParamsBuilder {
        this.coverUrl = coverUrl
        return this
    }

    fun setDuration(duration: Long): PlayUrlParamsBuilder {
        this.duration = duration
        return this
    }

    override fun toMap(): Map<String, Any?> {
        // Keys mix snake_case (play_url, exchange_link_flag) with camelCase, so readers must use
        // these exact spellings, and every key is written even when its value is null.
        val map: MutableMap<String, Any?> = mutableMapOf()
        map["play_url"] = playUrl
        map["scene"] = scene
        map["exchange_link_flag"] = exchangeLinkFlag
        map["sourceGameZone"] = sourceGameZone
        map["title"] = title
        map["coverUrl"] = coverUrl
        map["duration"] = duration
        map["biz"] = biz
        return map
    }
}

/*
 * Fluent builder for downloads identified by a video id, with scene and source game zone added;
 * chained setters fill the fields and toMap() copies them into a new map.
 */
package com.tencent.mlol.downloadcenter.api.params.builder

class VidParamsBuilder : ParamsProvider {
    private var vid: String? = null
    private var scene: String? = null
    private var sourceGameZone: String? = null

    fun setVid(vid: String?): VidParamsBuilder {
        this.vid = vid
        return this
    }

    fun setScene(scene: String?): VidParamsBuilder {
        this.scene = scene
        return this
    }

    fun setSourceGameZone(sourceGameZone: String?): VidParamsBuilder {
        this.sourceGameZone = sourceGameZone
        return this
    }

    override fun toMap(): Map<String, Any?> {
        // All three keys are always present, with null for any field never set.
        val map: MutableMap<String, Any?> = mutableMapOf()
        map["vid"] = vid
        map["scene"] = scene
        map["sourceGameZone"] = sourceGameZone
        return map
    }
}

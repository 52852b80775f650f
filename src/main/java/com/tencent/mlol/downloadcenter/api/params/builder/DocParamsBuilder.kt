/*
 * Fluent builder that collects a video id, document id, biz and source game zone; each setter
 * returns the builder so calls chain before toMap() turns the values into a map.
 */
package com.tencent.mlol.downloadcenter.api.params.builder

class DocParamsBuilder : ParamsProvider {
    private var vid: String? = null
    private var docId: String? = null
    private var biz: String? = null
    private var sourceGameZone: String? = null

    fun setVid(vid: String?): DocParamsBuilder {
        this.vid = vid
        return this
    }

    fun setDocId(docId: String?): DocParamsBuilder {
        this.docId = docId
        return this
    }

    fun setBiz(biz: String?): DocParamsBuilder {
        this.biz = biz
        return this
    }

    fun setSourceGameZone(sourceGameZone: String?): DocParamsBuilder {
        this.sourceGameZone = sourceGameZone
        return this
    }

    override fun toMap(): Map<String, Any?> {
        // A new map is built on each call, so later setter calls do not change maps already
        // returned, and unset fields appear as keys with null values.
        val map: MutableMap<String, Any?> = mutableMapOf()
        map["vid"] = vid
        map["docId"] = docId
        map["biz"] = biz
        map["sourceGameZone"] = sourceGameZone
        return map
    }
}

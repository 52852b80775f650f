package com.tencent.mlol.friend.impl.protocol

import com.google.gson.annotations.SerializedName

/** Body of the game relation list: whose list, the area scene, the page baton ("" first) and cache version. */
class QueryRelationListReq {
    @SerializedName("main_uuid")
    var mainUuid: String? = null
    @SerializedName("uuid")
    var uuid: String? = null
    @SerializedName("scene")
    var scene: String? = null
    @SerializedName("baton")
    var baton: String? = null
    @SerializedName("cache_version")
    var cacheVersion: String? = null
}

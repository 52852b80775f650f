/*
 * Models a relation-list response as Gson-mapped nullable fields: a result code, an error message,
 * current and deleted relation lists, a data-type number, and version and baton strings. Each
 * Relation entry carries identity, area, group, scene and session strings, numeric flags, display
 * strings and an AlgoInfo block.
 */
package com.tencent.mlol.friend.impl.protocol

import com.google.gson.annotations.SerializedName
import com.tencent.mlol.friend.api.entity.AlgoInfo

/**
 * Every property is nullable and defaults to null, so any key missing from the JSON stays null,
 * and callers must null-check each one, including both lists.
 */
internal data class QueryRelationListRsp(
    @SerializedName("result")
    var result: Int? = null,
    @SerializedName("err_msg")
    var errMsg: String? = null,
    @SerializedName("relation_list")
    var relationList: List<Relation>? = null,
    @SerializedName("deleted_relation_list")
    var deletedRelationList: List<Relation>? = null,
    @SerializedName("rsp_data_type")
    var rspDataType: Int? = null,
    @SerializedName("new_cache_version")
    var newCacheVersion: String? = null,
    @SerializedName("next_baton")
    var nextBaton: String? = null
) {
    /**
     * Flags such as isBlackUser and isGameFriend are Ints rather than Booleans, matching numeric
     * JSON values, and isPhoneAppUser is the only val, so code can't reassign it after Gson fills
     * it.
     */
    internal data class Relation(
        @SerializedName("area_id")
        var areaId: String? = null,
        @SerializedName("group_name")
        var groupName: String? = null,
        @SerializedName("is_black_user")
        var isBlackUser: Int? = null,
        @SerializedName("is_game_friend")
        var isGameFriend: Int? = null,
        @SerializedName("is_phone_app_user")
        val isPhoneAppUser: Int? = null,
        @SerializedName("scene")
        var scene: String? = null,
        @SerializedName("scene_uuid")
        var sceneUuid: String? = null,
        @SerializedName("session_id")
        var sessionId: String? = null,
        @SerializedName("ts")
        var ts: Int? = null,
        @SerializedName("uuid")
        var uuid: String? = null,
        @SerializedName("online_status")
        var onlineStatus: String? = null,
        @SerializedName("online_status_color")
        var onlineStatusColor: String? = null,
        @SerializedName("recommend_reason")
        var recommendReason: String? = null,
        @SerializedName("algo_info")
        var algoInfo: AlgoInfo? = null,
        @SerializedName("role_identity")
        var roleIdentity: String? = null
    )
}

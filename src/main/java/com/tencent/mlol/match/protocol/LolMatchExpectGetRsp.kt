/*
 * Carries a rating response decoded by Gson, with each property bound to the snake_case JSON key
 * named in its SerializedName annotation.
 */
package com.tencent.mlol.match.protocol

import com.google.gson.annotations.SerializedName
import com.tencent.mlol.score.Distribute

/**
 * Not every parameter has a default, so the class has no no-argument constructor. Gson then builds
 * it without running the constructor, which means a key missing from the JSON leaves its field
 * null instead of the Kotlin default, such as 0 for rateType or 1 for hideTitle.
 */
data class LolMatchExpectGetRsp (
    @SerializedName("average")
    var average: Double?,
    @SerializedName("content")
    var content: String?,
    @SerializedName("distribute")
    var distribute: List<Distribute>?,
    @SerializedName("head_url")
    var headUrl: String?,
    @SerializedName("max_rate")
    var maxRate: Int?,
    @SerializedName("min_rate")
    var minRate: Int?,
    @SerializedName("my_rate")
    var myRate: Int?,
    @SerializedName("my_rate_time")
    var myRateTime: String?,
    @SerializedName("name")
    var name: String?,
    @SerializedName("rate_id")
    var rateId: String?,
    @SerializedName("rate_intent")
    val rateIntent: String? = null,
    @SerializedName("rate_intent_title")
    val rateIntentTitle: String? = null,
    @SerializedName("rate_type")
    var rateType: Int? = 0,
    @SerializedName("rate_title")
    var rateTitle: String? = null,
    @SerializedName("hide_title")
    var hideTitle: Int? = 1,
    @SerializedName("score")
    var score: String?,
    @SerializedName("score_content")
    var scoreContent: String?,
    @SerializedName("score_title")
    var scoreTitle: String?,
    @SerializedName("team_state")
    var teamState: Int?,
    @SerializedName("total_num")
    var totalNum: Int?,
    @SerializedName("season_id")
    var seasonId: Int?,
    @SerializedName("status")
    var status: Int?
)

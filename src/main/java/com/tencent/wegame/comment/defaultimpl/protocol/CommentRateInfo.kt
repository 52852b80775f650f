/*
 * Carries one user's rating state for a topic, read from and written to JSON by Gson under the
 * snake_case keys in each SerializedName. A myRate above 0 marks an existing rating, and
 * Serializable lets the object pass through Java serialization.
 */
package com.tencent.wegame.comment.defaultimpl.protocol

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * JvmOverloads gives Java callers constructor overloads that drop trailing defaulted parameters.
 * isFirstRate has no default, so every call must supply it.
 */
data class CommentRateInfo @JvmOverloads constructor(
        @SerializedName("my_rate")
        var myRate: Double = 0.0, // 当前用户的评分(大于0表示用户已评分，否则表示当前用户没有对该话题打过分)
        @SerializedName("is_first_rate")
        var isFirstRate: Int?, // 1:第一次打分 0:修改评分
        @SerializedName("max_rate")
        var maxRate: Double? = 5.0, // 最大评分，默认为5.0
        @SerializedName("head_url")
        var headUrl: String? = null, //  评论者头像
        @SerializedName("name")
        var name: String? = null, // 评论者昵称
        @SerializedName("rate_intent")
        val rateIntent: String? = null, // 点评意向
        @SerializedName("rate_intent_title")
        val rateIntentTitle: String? = null, // 点评意向标题
        @SerializedName("rate_type")
        var rateType: Int? = 0, // 点评类型
        @SerializedName("rate_title")
        var rateTitle: String? = null, // 点评标题
        @SerializedName("hide_title")
        var hideTitle: Int? = 1, // 是否隐藏标题栏 1:隐藏 0:显示(默认为1)
        @SerializedName("rate_id")
        var rateId: String? = null, // 评分id
        @SerializedName("rate_hero_url")
        var rateHeroUrl: String? = null,
        @SerializedName("rate_match_result")
        var rateMatchResult: String? = null
) : Serializable

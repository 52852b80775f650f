/*
 * Gson model of one rating bucket: count, rate value and ratio, all nullable.
 */
package com.tencent.mlol.score

import com.google.gson.annotations.SerializedName

data class Distribute(
    @SerializedName("num")
    var num: Int?,
    @SerializedName("rate")
    var rate: Int?,
    @SerializedName("ratio")
    var ratio: Double?
)

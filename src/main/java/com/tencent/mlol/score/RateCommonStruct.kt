package com.tencent.mlol.score

import com.google.gson.annotations.SerializedName

/**
 * A rating as the backend gives it (/go/vote/get_rate): the rate id, its average, the highest rate,
 * the user's own rate, the per-star distribution and a text on the score. A key missing from the
 * JSON stays null.
 */
data class RateCommonStruct(
    @SerializedName("rate_id")
    var rateId: String? = null,
    @SerializedName("average")
    var average: Double? = null,
    @SerializedName("max_rate")
    var maxRate: Double? = null,
    @SerializedName("my_rate")
    var myRate: Double? = null,
    @SerializedName("score_content")
    var scoreContent: String? = null,
    @SerializedName("distribute")
    var distribute: List<Distribute?>? = null
)

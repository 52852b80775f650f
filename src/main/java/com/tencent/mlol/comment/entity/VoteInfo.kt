package com.tencent.mlol.comment.entity

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * vote_info of a comment or reply: the image shown after the text for the voter's choice.
 */
class VoteInfo : Serializable {
    @SerializedName("tip_url")
    var tipUrl: String? = null
}

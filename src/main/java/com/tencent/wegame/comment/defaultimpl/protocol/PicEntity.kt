package com.tencent.wegame.comment.defaultimpl.protocol

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * One picture of a comment, reply or topic (pic_list entries).
 */
class PicEntity : Serializable {
    @SerializedName("new_pic_url")
    var newPicUrl: String? = null
    @SerializedName("pic_url")
    var picUrl: String? = null
    @SerializedName("is_gif")
    var isGif: Int = 0
    @SerializedName("is_long_pic")
    var isLongPic: Int = 0
    var width: Int = 0
    var height: Int = 0
}

/*
 * Gson model of a comment's dress_up block. Each field maps to its server key through
 * @SerializedName, and a key absent from the JSON leaves its field null. The class is
 * Serializable, and the nested DressUpImage is too, which Java serialization needs for the image
 * fields to be written.
 */
package com.tencent.mlol.comment.entity

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * dress_up of a comment: background colours and the rank/top/bottom images, each with a dark
 * variant.
 */
class CommentDressUp : Serializable {
    @SerializedName("background_colors")
    var backgroundColors: List<String>? = null
    @SerializedName("background_dark_colors")
    var backgroundDarkColors: List<String>? = null
    @SerializedName("original_context_bg_color")
    var originalContextBgColor: String? = null
    @SerializedName("original_context_bg_dark_color")
    var originalContextBgDarkColor: String? = null
    @SerializedName("rank_dress_up_image")
    var rankDressUpImage: DressUpImage? = null
    @SerializedName("top_dress_up_image")
    var topDressUpImage: DressUpImage? = null
    @SerializedName("bottom_dress_up_image")
    var bottomDressUpImage: DressUpImage? = null

    /**
     * width and height have no SerializedName and map to keys of the same name. They are nullable,
     * so a missing size stays null rather than becoming 0.
     */
    class DressUpImage : Serializable {
        @SerializedName("image_url")
        var imageUrl: String? = null
        @SerializedName("image_dark_url")
        var imageDarkUrl: String? = null
        var width: Int? = null
        var height: Int? = null
    }
}

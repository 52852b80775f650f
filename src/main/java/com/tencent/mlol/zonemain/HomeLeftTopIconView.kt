package com.tencent.mlol.zonemain

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.tencent.kit.imageloader.ImageLoader3

/** The icon at the top left of the main page: the game header, or a special icon while one is on. */
class HomeLeftTopIconView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {

    /** What the icon shows: the image and whether it is the special one. */
    class IconInfo(val imageUrl: String?, val special: Boolean)

    fun bind(info: IconInfo) {
        if (!info.imageUrl.isNullOrEmpty()) {
            ImageLoader3.load(context, info.imageUrl, this)
        }
    }
}

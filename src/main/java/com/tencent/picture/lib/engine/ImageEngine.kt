package com.tencent.picture.lib.engine

import android.content.Context
import android.widget.ImageView

/** The picker's image loading, given by the page that opens it. */
interface ImageEngine {
    fun loadImage(context: Context, url: String?, imageView: ImageView)
}

package com.tencent.icreate.widget.imageloader

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager

/** The creation SDK's image loading, over Glide: ImageLoader.with(context).load(url).into(view). */
object ImageLoader {
    @JvmStatic
    fun with(context: Context): RequestManager = Glide.with(context)
}

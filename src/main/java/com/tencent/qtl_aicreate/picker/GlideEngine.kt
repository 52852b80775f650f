/*
 * Implements the picker library's ImageEngine by passing each load to Glide, which fetches url
 * into imageView. Instances come only from createGlideEngine, and each call builds a new one.
 */
package com.tencent.qtl_aicreate.picker

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.tencent.picture.lib.engine.ImageEngine

/** The creation album's image loading, through Glide. */
class GlideEngine private constructor() : ImageEngine {

    override fun loadImage(context: Context, url: String?, imageView: ImageView) {
        Glide.with(context).load(url).into(imageView)
    }

    companion object {
        @JvmStatic
        fun createGlideEngine(): GlideEngine = GlideEngine()
    }
}

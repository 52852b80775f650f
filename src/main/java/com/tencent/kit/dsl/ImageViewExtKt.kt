/*
 * Loads a URL into an ImageView through ImageLoader3, doing nothing for null or empty URLs.
 */
package com.tencent.kit.dsl

import android.widget.ImageView
import com.tencent.kit.imageloader.ImageLoader3

fun ImageView.loadImage(url: String?, placeHolderResId: Int = 0) {
    if(!url.isNullOrEmpty()) {
        ImageLoader3.load(this.context, url, this, placeHolderResId)
    }
}

/*
 * Plugs Glide into the layout engine's image service. newBuilder gives one builder per context,
 * and into() turns that builder's url, placeholder, error and circle settings into a single Glide
 * request for the view.
 */
package com.tencent.mlol.dynamiclayout.imageloader

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.makeramen.roundedimageview.RoundedImageView
import com.mimero.plaster.core.imageloader.ImageBuilder
import com.mimero.plaster.core.imageloader.ImageService
import com.tencent.kit.imageloader.ImageUrlUtils

/**
 * Loads the dynamic layouts' images with Glide.
 */
class ImageLoaderImpl : ImageService.LoaderManager {
    override fun newBuilder(context: Context): ImageBuilder = GlideImageBuilder(context)

    private class GlideImageBuilder(private val context: Context) : ImageBuilder() {
        override fun into(view: ImageView) {
            // When ImageUrlUtils reports the context invalid, no request is made and the view
            // keeps whatever it shows.
            if (ImageUrlUtils.isContextInvalid(context)) {
                return
            }
            var request = Glide.with(context).load(ImageUrlUtils.prepareUrl(url))
            // Zero means no resource was set, so placeholder and error are applied only when they
            // are non-zero.
            if (placeholder != 0) {
                request = request.placeholder(placeholder)
            }
            if (error != 0) {
                request = request.error(error)
            }
            if (circleCrop) {
                request = request.circleCrop()
                // Besides cropping the bitmap, a RoundedImageView is made oval and given the
                // circle border width and colour; other views get no border.
                if (view is RoundedImageView) {
                    view.isOval = true
                    view.borderWidth = circleBorderWidth.toFloat()
                    view.borderColor = circleBorderColor
                }
            }
            request.into(view)
        }
    }
}

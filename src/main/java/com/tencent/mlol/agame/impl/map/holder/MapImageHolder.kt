/*
 * Loads a MapImageItem's URL into the item view when that view is an ImageView, and opens the
 * image viewer when it is tapped. MapHeaderHolder registers this holder as its only page type.
 */
package com.tencent.mlol.agame.impl.map.holder

import android.view.View
import android.widget.ImageView
import com.tencent.imagewatcher.ImageWatchActivity
import com.tencent.kit.imageloader.ImageLoader3
import com.tencent.mlol.agame.impl.R
import com.tencent.mlol.agame.impl.map.data.MapImageItem
import com.tencent.qt.qtl.mvvm.MvvmViewHolder

/**
 * Shows one map image; a click opens it in the image viewer.
 */
class MapImageHolder(itemView: View) : MvvmViewHolder<MapImageItem>(itemView) {

    override fun onBindData(d: MapImageItem?, position: Int) {
        bindImage(d as MapImageItem?, position)
    }

    protected fun bindImage(d: MapImageItem?, position: Int) {
        // An item view that is not an ImageView is left untouched.
        val imgView = itemView as? ImageView
        if (imgView != null) {
            // The load call runs even when the URL is null.
            ImageLoader3.load(imgView.context, d?.image?.img_url,
                imgView, R.drawable.default_l_light_big)
            val url = d?.image?.img_url
            // The click listener is only attached when a URL exists, so the viewer always receives
            // a non-null URL.
            if (url != null) {
                imgView.setOnClickListener(object : View.OnClickListener{
                    override fun onClick(v: View?) {
                        // The viewer gets a single view and a single URL, so it shows only this
                        // image.
                        val watchView = arrayListOf(imgView)
                        val originUrls = arrayListOf(url)
                        ImageWatchActivity.launch(itemView.context, imgView, watchView, originUrls)
                    }
                })
            }
        }
    }
}

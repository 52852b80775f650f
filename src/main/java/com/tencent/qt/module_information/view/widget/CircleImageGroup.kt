package com.tencent.qt.module_information.view.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide

/**
 * A row of round images, one for each url, in the order given. An empty url keeps its place
 * without an image.
 */
class CircleImageGroup @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    fun setData(urls: List<String>?) {
        removeAllViews()
        val size = SizeUtils.dp2px(24f)
        urls?.forEach { url ->
            val image = ImageView(context)
            addView(image, LayoutParams(size, size).apply { marginEnd = SizeUtils.dp2px(4f) })
            if (url.isNotEmpty()) {
                Glide.with(context).load(url).circleCrop().into(image)
            }
        }
    }
}

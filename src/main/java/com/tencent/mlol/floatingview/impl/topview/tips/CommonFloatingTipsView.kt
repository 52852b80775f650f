/*
 * Shows a floating tip card with an icon, a title and a subtitle, inflated from
 * common_floating_tips_view straight into this view. setData clears every field to its default
 * before filling it. A reused view therefore never shows text or an image left over from an
 * earlier tip.
 */
package com.tencent.mlol.floatingview.impl.topview.tips

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView

import com.makeramen.roundedimageview.RoundedImageView
import com.tencent.kit.imageloader.ImageLoader3
import com.tencent.mlol.floatingview.api.FloatingTipsView
import com.tencent.mlol.floatingview.api.TipsInfo
import com.tencent.mlol.floatingview.impl.R

class CommonFloatingTipsView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FloatingTipsView(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.common_floating_tips_view, this, true)
    }


    fun setData(data: TipsInfo?) {
        bindInfo(data)
    }


    private fun bindInfo(info: TipsInfo?) {
        // The reset runs first, so a null tip leaves the default icon and blank texts.
        findViewById<RoundedImageView>(R.id.icon).setImageResource(R.drawable.sns_default)
        findViewById<TextView>(R.id.title).text = ""
        findViewById<TextView>(R.id.sub_title).text = ""

        info ?: return

        // The default drawable is handed to the loader as well; nick fills the title and desc
        // fills the subtitle.
        ImageLoader3.load(context, info.icon, findViewById<RoundedImageView>(R.id.icon), R.drawable.sns_default)
        findViewById<TextView>(R.id.title).text = info.nick
        findViewById<TextView>(R.id.sub_title).text = info.desc

    }


}

/*
 * Renders a shareable card for one goods item whenever `data` is assigned: the title and a bottom
 * caption built from up to three text parts are set at once, and the quality icon and main picture
 * are loaded asynchronously. Only the main picture load updates state: its success sets `ready`,
 * which `isReady()` reports, so callers can tell when the picture has arrived.
 */
package com.tencent.mlol.mall.lgame.share

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.tencent.kit.imageloader.ImageLoader3
import com.tencent.qtl.mall.lgame.R
import kotlinx.android.synthetic.main.mall_lgame_share_card_view.view.*

class LGameGoodsShareCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    // All rendering happens in this setter. Assigning null stores null but leaves the previous
    // content on screen. `ready` is never reset here, so once any picture has loaded it stays true
    // across later assignments.
    var data: GoodsShareInfoWrapper? = null
        set(value) {
            field = value
            data ?: return

            val goodsInfo = data?.goodsInfo

            // The main picture is the only load done through a bitmap target, because it is the
            // one that flips `ready`. `onLoadFailed` is not overridden, so a failed load leaves
            // `ready` false.
            ImageLoader3.loadBitmap(context, goodsInfo?.pic_url, object : CustomTarget<Bitmap>() {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    ready = true
                    img.setImageBitmap(resource)
                }

                override fun onLoadCleared(placeholder: Drawable?) {
                    //do nothing
                }
            })

            val qualityIconUrl = goodsInfo?.skin_quality_pic
            if (!qualityIconUrl.isNullOrEmpty()) {
                quality_icon.visibility = View.VISIBLE
                ImageLoader3.load(
                    context,
                    goodsInfo?.skin_quality_pic,
                    quality_icon,
                    R.drawable.default_l_light
                )
            } else {
                // INVISIBLE rather than GONE keeps the icon's space, so the layout does not shift
                // when a goods item has no quality picture.
                quality_icon.visibility = View.INVISIBLE
            }

            // Null parts are printed as the text "null", so `big_title` "A" with `sub_title` null
            // shows "A null".
            goods_name.text = "${goodsInfo?.big_title} ${goodsInfo?.sub_title}"

            val bottomText1 = goodsInfo?.bottom_text_1
            val bottomText2 = goodsInfo?.bottom_text_2
            val bottomText3 = goodsInfo?.bottom_text_3
            if (bottomText1.isNullOrEmpty() && bottomText2.isNullOrEmpty() && bottomText3.isNullOrEmpty()) {
                // INVISIBLE keeps the caption's space when all three parts are null or empty.
                data_text.visibility = View.INVISIBLE
            } else {
                data_text.visibility = View.VISIBLE
                val spannableData = SpannableStringBuilder()
                if (!bottomText1.isNullOrEmpty()) {
                    val bottomData1 = goodsInfo?.bottom_data_1
                    spannableData.append(bottomText1)
                    // Only the first occurrence of `bottom_data_1` is spanned. The indices match
                    // the builder because `bottomText1` is appended first at offset 0; text "Owned
                    // 12 skins" with data "12" spans 6 to 8.
                    if (!bottomData1.isNullOrEmpty() && bottomText1.contains(bottomData1)) {
                        val start = bottomText1.indexOf(bottomData1)
                        spannableData.setSpan(
                            ColorSpan(
                                Color.parseColor("#FFC39B5E"), Color.BLACK
                            ),
                            start,
                            start + bottomData1.length,
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                        )
                    }
                }
                if (!bottomText2.isNullOrEmpty()) {
                    // A space is added only between non-empty parts, so empty text1 with text2 "a"
                    // and text3 "b" gives "a b" with no leading space.
                    if (spannableData.isNotEmpty()) {
                        spannableData.append(" ")
                    }
                    spannableData.append(bottomText2)
                }
                if (!bottomText3.isNullOrEmpty()) {
                    if (spannableData.isNotEmpty()) {
                        spannableData.append(" ")
                    }
                    spannableData.append(bottomText3)
                }
                data_text.text = spannableData
            }
        }

    // Set only inside the main picture's success callback.
    private var ready = false

    init {
        LayoutInflater.from(context)
            .inflate(R.layout.mall_lgame_share_card_view, this, true)
    }

    fun isReady(): Boolean {
        return ready
    }
}

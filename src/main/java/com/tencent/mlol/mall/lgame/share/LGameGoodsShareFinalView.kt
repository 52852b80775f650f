/*
 * Builds the final share image in a fixed chain: `setData` fills the nickname, title and caption,
 * then loads the avatar, the goods picture, the optional quality icon, and finally sets a blurred
 * backdrop and a QR code. Each step starts only from the previous step's success callback. A null
 * wrapper or any failed load reports false through `ResultListener` and ends the chain, while
 * reaching the last step reports true. The async callbacks read the `data` and `callback` fields
 * at the moment they run, not the values captured when the load started.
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
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.tencent.kit.imageloader.ImageLoader3
import com.tencent.qbar.QrCodeEncoder
import com.tencent.qtl.mall.lgame.R
import com.blankj.utilcode.util.ImageUtils
import com.tencent.wgx.utils.toast.ToastUtil
import kotlinx.android.synthetic.main.mall_lgame_goods_share_final_view.view.*
import java.net.URLEncoder

class LGameGoodsShareFinalView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    /**
     * These fields are shared with every step of the chain. A second `setData` call replaces them,
     * so callbacks still pending from an earlier chain read the new values.
     */
    private var data: GoodsShareInfoWrapper? = null
    private var callback: ResultListener? = null

    fun setData(data: GoodsShareInfoWrapper?, callback: ResultListener?) {
        this.data = data
        this.callback = callback
        // Reports failure straight away, without touching any view or starting a load.
        data ?: run {
            callback?.onResult(false)
            return
        }

        top_mask.visibility = View.GONE
        nick.text = data.nickname

        val goodsInfo = data.goodsInfo
        // Null parts print as "null", for example "A null".
        goods_name.text = "${goodsInfo?.big_title} ${goodsInfo?.sub_title}"

        val bottomText1 = goodsInfo?.bottom_text_1
        val bottomText2 = goodsInfo?.bottom_text_2
        val bottomText3 = goodsInfo?.bottom_text_3
        // Both branches end in `loadAvatar()`, so the image chain starts only after all the text
        // is in place.
        if (bottomText1.isNullOrEmpty() && bottomText2.isNullOrEmpty() && bottomText3.isNullOrEmpty()) {
            data_text.visibility = View.INVISIBLE
            loadAvatar()
        } else {
            data_text.visibility = View.VISIBLE
            val spannableData = SpannableStringBuilder()
            if (!bottomText1.isNullOrEmpty()) {
                val bottomData1 = goodsInfo?.bottom_data_1
                spannableData.append(bottomText1)
                // Only the first match is spanned. The offsets line up because `bottomText1` sits
                // at offset 0 of the builder.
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
                // A separator is added only after non-empty content, so there is never a leading
                // space.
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
            loadAvatar()
        }
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.mall_lgame_goods_share_final_view, this, true)
    }

    private fun loadAvatar() {
        // Step one. On failure it shows a toast and reports false, and nothing later is loaded.
        ImageLoader3.loadBitmap(context, data?.head_url, object : CustomTarget<Bitmap>() {
            override fun onLoadCleared(placeholder: Drawable?) {
            }

            override fun onResourceReady(
                resource: Bitmap,
                transition: Transition<in Bitmap>?
            ) {
                avatar.setImageBitmap(resource)
                // The goods picture is requested only after the avatar has been shown.
                loadGoodsPic()
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                super.onLoadFailed(errorDrawable)
                ToastUtil.show("头像加载失败")
                callback?.onResult(false)
            }
        })
    }

    private fun loadGoodsPic() {
        ImageLoader3.loadBitmap(context, data?.goodsInfo?.pic_url, object : CustomTarget<Bitmap>() {
            override fun onLoadCleared(placeholder: Drawable?) {
            }

            override fun onResourceReady(
                resource: Bitmap,
                transition: Transition<in Bitmap>?
            ) {
                img.setImageBitmap(resource)
                // The decoded picture is passed down the chain so the final step can blur it
                // without loading it again.
                loadQualityIcon(resource)
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                super.onLoadFailed(errorDrawable)
                ToastUtil.show("图片加载失败")
                callback?.onResult(false)
            }
        })
    }

    private fun loadQualityIcon(goodsPic: Bitmap) {
        val qualityIcon = data?.goodsInfo?.skin_quality_pic
        // With no quality picture, the icon is hidden and the chain skips straight to the final
        // step.
        if (!qualityIcon.isNullOrEmpty()) {
            quality_icon.visibility = View.VISIBLE

            ImageLoader3.loadBitmap(
                context,
                data?.goodsInfo?.skin_quality_pic,
                object : CustomTarget<Bitmap>() {
                    override fun onLoadCleared(placeholder: Drawable?) {
                    }

                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: Transition<in Bitmap>?
                    ) {
                        quality_icon.setImageBitmap(resource)
                        showBlurAndQr(goodsPic)
                    }

                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        super.onLoadFailed(errorDrawable)
                        ToastUtil.show("品质加载失败")
                        callback?.onResult(false)
                    }
                })
        } else {
            quality_icon.visibility = View.INVISIBLE
            showBlurAndQr(goodsPic)
        }
    }

    private fun showBlurAndQr(goodsPic: Bitmap) {
        // Radius 20 is used, and `recycle` false keeps `goodsPic` usable, since it is still shown
        // in `img`. A null result leaves `blur_img` unchanged.
        val blurBitmap = ImageUtils.stackBlur(goodsPic, 20, false)
        if (blurBitmap != null) {
            blur_img.setImageBitmap(blurBitmap)
        }
        // The in-app page link carrying `goods_id` is URL-encoded and embedded as the `intent`
        // query value of a web link. A null `goods_id` is written as "null".
        val codeData =
            "valpage://rn_page?bundle=LOLMGoodsDetailView&navigationBarHidden=1&lightModeStatusBar=1&goods_id=${data?.goodsInfo?.goods_id}".let {
                URLEncoder.encode(it)
            }
                .let { goodsJumpLink ->
                    "https://share.example/open.html?intent=$goodsJumpLink"
                }
        // The side length of 90dp is converted to pixels. A null result leaves `qr_code` empty.
        val qrBitmap = QrCodeEncoder.encode(codeData, SizeUtils.dp2px(90f))
        if (qrBitmap != null) {
            qr_code.setImageBitmap(qrBitmap)
        }
        // True is reported even when the blur or QR bitmap came back null.
        callback?.onResult(true)
    }

    /**
     * On every path that completes, it is called once per `setData`: false for null data or any
     * failed load, true after the last step. A load that never finishes produces no call.
     */
    interface ResultListener {
        fun onResult(success: Boolean)
    }
}

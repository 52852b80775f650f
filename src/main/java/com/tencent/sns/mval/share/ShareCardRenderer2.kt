/*
 * Builds an off-screen share card for a player's honor record. It inflates a layout, fills in the
 * user, hero, milestone stones and QR code, then measures and lays the view out at a fixed size.
 * Each async image load calls addRequest on a ShareCardRenderer.ShareImageCollector before it
 * starts. Its target calls onRequestDone whether the load succeeds or fails. The collector is
 * built with the view and the BitmapCallback, so the callback is reached through it. render calls
 * renderIfDone itself only when requestCount is zero after binding.
 */
package com.tencent.sns.mval.share

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.Utils
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.tencent.kit.imageloader.ImageLoader3
import com.tencent.qbar.QrCodeEncoder
import com.tencent.qtl.sns.R
import com.tencent.sns.mval.protocol.Card
import com.tencent.sns.mval.protocol.RecordStone
import com.tencent.sns.mval.protocol.ValMineWrapperBean

object ShareCardRenderer2 {
    /**
     * Both typefaces are assigned once in init and shared by every render call.
     */
    private val titleTypeface: Typeface
    private val numberTypeface: Typeface
    /**
     * Returns without ever calling the callback when context is null or the card has no
     * honor_record.
     */
    fun render(context: Context?, bean: ValMineWrapperBean?, callback: BitmapCallback) {
        if (context == null || bean?.card?.honor_record == null) {
            return
        }
        val shareView: View = LayoutInflater.from(context).inflate(R.layout.view_val_share_record_stone, null)
        val shareImageCollector = ShareCardRenderer.ShareImageCollector(shareView, callback)
        //bind user info
        bindUserInfo(shareView, bean, shareImageCollector)
        bindHeroInfo(shareView, bean, shareImageCollector)
        bindStones(shareView, bean, shareImageCollector)
        // card is non-null here because the guard in render required card.honor_record.
        bindQrCode(shareView, bean?.card)
        val w: Int = SizeUtils.dp2px(375f)
        val h: Int = SizeUtils.dp2px(685f)
        // The view is never attached to a window, so it is measured and laid out by hand at a
        // fixed SizeUtils.dp2px(375f) by SizeUtils.dp2px(685f) before drawing.
        shareView.measure(View.MeasureSpec.makeMeasureSpec(w,
                View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY))
        shareView.layout(0, 0, shareView.measuredWidth, shareView.measuredHeight)
        // If no request is pending at this point, no target callback will trigger completion, so
        // it is triggered here instead.
        if (shareImageCollector.requestCount == 0) {
            shareImageCollector.renderIfDone()
        }
    }

    /**
     * The user block is shown only when hero_url is non-empty, but the avatar is loaded from
     * head_url. Otherwise the whole user_info_layout is hidden and no request is added.
     */
    private fun bindUserInfo(shareView: View, bean: ValMineWrapperBean?, shareImageCollector: ShareCardRenderer.ShareImageCollector) {
        val heroUrl: String? = bean?.card?.hero_url
        if (heroUrl != null && !heroUrl.isEmpty()) {
            val avatarView: ImageView = shareView.findViewById(R.id.avatar)
            val nickView: TextView = shareView.findViewById(R.id.nick)
            nickView.text = bean?.card?.name
            shareImageCollector.addRequest()
            ImageLoader3.loadBitmap(shareView.getContext(), bean?.card?.head_url, AvatarTarget(avatarView, shareImageCollector))
        } else {
            val userInfoLayout: View? = shareView.findViewById(R.id.user_info_layout)
            userInfoLayout?.setVisibility(View.GONE)
        }
    }

    /**
     * Adds exactly two image requests, one for the hero share picture and one for the position
     * icon.
     */
    private fun bindHeroInfo(shareView: View, bean: ValMineWrapperBean?, shareImageCollector: ShareCardRenderer.ShareImageCollector) {
        val heroView: ImageView = shareView.findViewById(R.id.hero_img)
        val heroNameView: TextView = shareView.findViewById(R.id.hero_name)
        val posView: ImageView = shareView.findViewById(R.id.position)
        heroNameView.typeface = titleTypeface
        heroNameView.text = bean?.card?.honor_record?.hero_name
        shareImageCollector.addRequest()
        ImageLoader3.loadBitmap(shareView.getContext(), bean?.card?.honor_record?.mval_share_pic, HeroImageTarget(heroView, shareImageCollector))
        shareImageCollector.addRequest()
        ImageLoader3.loadBitmap(shareView.getContext(), bean?.card?.honor_record?.mval_position_icon, PositionIconTarget(posView, shareImageCollector))
    }

    /**
     * Chooses a container by stone count: 1, 2 and 3 each have their own container, and 4 or more
     * use four_stone_layout. Count 3 reuses the four-item row layout. Only stones after the first
     * get a top margin. For example, with 2 stones the second gets 27.5dp. With 5 stones all go
     * into four_stone_layout, and each gets margin 0 because the inner when reaches else.
     */
    private fun bindStones(shareView: View, bean: ValMineWrapperBean?, shareImageCollector: ShareCardRenderer.ShareImageCollector) {
        //排布里程碑
        val record_stones: List<RecordStone>? = bean?.card?.honor_record?.record_stones
        val size: Int = if (record_stones == null) 0 else record_stones.size
        if (size == 0) {
            return
        }
        val containerView: ViewGroup?
        val stoneLayout: Int
        when (size) {
            1 -> {
                containerView = shareView.findViewById<View>(R.id.one_stone_layout) as? ViewGroup
                stoneLayout = R.layout.record_stone_one_item
            }
            2 -> {
                containerView = shareView.findViewById<View>(R.id.two_stone_layout) as? ViewGroup
                stoneLayout = R.layout.record_stone_two_item
            }
            3 -> {
                containerView = shareView.findViewById<View>(R.id.three_stone_layout) as? ViewGroup
                stoneLayout = R.layout.record_stone_four_item
            }
            else -> {
                containerView = shareView.findViewById<View>(R.id.four_stone_layout) as? ViewGroup
                stoneLayout = R.layout.record_stone_four_item
            }
        }
        // Clears any children already in the chosen container so only the new stones remain.
        containerView?.removeAllViews()
        containerView?.visibility = View.VISIBLE
        for (index in 0 until size) {
            val layoutParams: ViewGroup.MarginLayoutParams = ViewGroup.MarginLayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            val stoneView: View? = createStoneView(shareView.getContext(), stoneLayout,
                    bean?.card?.honor_record?.record_stones?.get(index), shareImageCollector)
            // Null entries yield no view and are skipped, but they still advance index.
            if (stoneView != null) {
                if (index > 0) {
                    when (size) {
                        2 -> layoutParams.topMargin = SizeUtils.dp2px(27.5f)
                        3 -> layoutParams.topMargin = SizeUtils.dp2px(31f)
                        4 -> layoutParams.topMargin = SizeUtils.dp2px(21f)
                        else -> layoutParams.topMargin = 0
                    }
                }
                containerView?.addView(stoneView, layoutParams)
            }
        }
    }

    /**
     * Returns null for a null stone without adding a request. Otherwise it fills the texts,
     * colours the value by quality and registers one icon load.
     */
    private fun createStoneView(context: Context, layoutRes: Int, detail: RecordStone?, shareImageCollector: ShareCardRenderer.ShareImageCollector): View? {
        if (detail == null) {
            return null
        }
        val stoneView: View = LayoutInflater.from(context).inflate(layoutRes, null)
        val iconView: ImageView = stoneView.findViewById(R.id.stone_icon)
        val descView: TextView = stoneView.findViewById(R.id.stone_desc)
        val valueView: TextView = stoneView.findViewById(R.id.stone_value)
        val unitView: TextView = stoneView.findViewById(R.id.stone_unit)
        descView.text = detail.entry_desc
        valueView.text = detail.entry_value?.toString()
        // A null quality becomes 0, which maps to the same colour as quality 1.
        valueView.setTextColor(Color.parseColor(stoneQualityColor(detail.quality ?: 0)))
        // The unit is hidden when it is null or empty, so the value stands alone.
        if (!detail.entry_unit.isNullOrEmpty()) {
            unitView.visibility = View.VISIBLE
            unitView.text = detail.entry_unit
        } else {
            unitView.visibility = View.GONE
        }
        valueView.typeface = numberTypeface
        shareImageCollector.addRequest()
        ImageLoader3.loadBitmap(context, detail.pic_small, StoneIconTarget(iconView, shareImageCollector))
        return stoneView
    }

    private fun bindQrCode(shareView: View, card: Card?) {
        val qrcodeView: ImageView = shareView.findViewById(R.id.iv_share_barcode)
        // The QR bitmap is encoded at 51dp square from honor_record.qrcode_url.
        val bitmap: Bitmap? = QrCodeEncoder.encode(card!!.honor_record?.qrcode_url, SizeUtils.dp2px(51f))
        qrcodeView.setImageBitmap(bitmap)
    }

    //品质对应的数值颜色
    private fun stoneQualityColor(colorV1: Int): String {
        // Qualities 1 to 5 each map to a colour; any other value falls back to the quality-1
        // colour.
        return when (colorV1) {
            5 -> "#FF656C"
            4 -> "#FEDA32"
            3 -> "#FF94E3"
            2 -> "#4DF0FF"
            1 -> "#00FFC7"
            else -> "#00FFC7"
        }
    }

    /**
     * Each target sets the loaded bitmap directly on its view and reports the request as done.
     */
    class AvatarTarget(private val avatarView: ImageView, private val shareImageCollector: ShareCardRenderer.ShareImageCollector) : CustomTarget<Bitmap>() {
        public override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
            avatarView.setImageBitmap(resource)
            shareImageCollector.onRequestDone()
        }

        /**
         * Nothing is released on clear; the bitmap stays on the view that was already rendered.
         */
        public override fun onLoadCleared(placeholder: Drawable?) {}
        /**
         * A failed load still counts as done, so the pending request count keeps falling even for
         * a bad URL.
         */
        public override fun onLoadFailed(errorDrawable: Drawable?) {
            shareImageCollector.onRequestDone()
        }
    }

    class HeroImageTarget(private val heroView: ImageView, private val shareImageCollector: ShareCardRenderer.ShareImageCollector) : CustomTarget<Bitmap>() {
        public override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
            heroView.setImageBitmap(resource)
            shareImageCollector.onRequestDone()
        }

        public override fun onLoadCleared(placeholder: Drawable?) {}
        /**
         * Failure is reported as done too, so the hero image does not hold the count open.
         */
        public override fun onLoadFailed(errorDrawable: Drawable?) {
            shareImageCollector.onRequestDone()
        }
    }

    class PositionIconTarget(private val posView: ImageView, private val shareImageCollector: ShareCardRenderer.ShareImageCollector) : CustomTarget<Bitmap>() {
        public override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
            posView.setImageBitmap(resource)
            shareImageCollector.onRequestDone()
        }

        public override fun onLoadCleared(placeholder: Drawable?) {}
        /**
         * Failure is reported as done, as in the other targets.
         */
        public override fun onLoadFailed(errorDrawable: Drawable?) {
            shareImageCollector.onRequestDone()
        }
    }

    class StoneIconTarget(private val iconView: ImageView, private val shareImageCollector: ShareCardRenderer.ShareImageCollector) : CustomTarget<Bitmap>() {
        public override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
            iconView.setImageBitmap(resource)
            shareImageCollector.onRequestDone()
        }

        public override fun onLoadCleared(placeholder: Drawable?) {}
        /**
         * Each stone icon counts once, whether it loads or fails.
         */
        public override fun onLoadFailed(errorDrawable: Drawable?) {
            shareImageCollector.onRequestDone()
        }
    }

    /**
     * Runs once when the object is first used. Typeface.createFromAsset throws if either font file
     * is absent from the app assets.
     */
    init {
        titleTypeface = Typeface.createFromAsset(Utils.getApp().getApplicationContext().getAssets(), "fonts/REEJI-BigRuixianGB1.0-Bold.ttf")
        numberTypeface = Typeface.createFromAsset(Utils.getApp().getApplicationContext().getAssets(), "fonts/DINPro-CondMedium.ttf")
    }
}

/*
 * Shows one medal as a tappable image. The medal bitmap loads through MedalImageTarget, which
 * resizes the ImageView to fit the bitmap. A tap records the "medal_click" trace event and opens a
 * dialog with the medal's description.
 */
package com.tencent.qtl.sns.badge

import android.content.Context
import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.tencent.kit.imageloader.ImageLoader3
import com.tencent.lego.adapter.core.LegoViewHolder
import com.tencent.lego.adapter.bean.BaseBeanItem
import com.tencent.profile.user.entity.MedalInfo
import com.tencent.qtl.sns.R
import com.tencent.wegame.common.mta.MtaHelper
import com.tencent.wgx.utils.dialog.DialogUtil

class MedalItem(context: Context, bean: MedalInfo) : BaseBeanItem<MedalInfo>(context, bean) {
    override fun getLayoutId(): Int {
        return R.layout.legoitem_medal
    }

    override fun onBindViewHolder(viewHolder: LegoViewHolder, position: Int) {
        val medalIv = viewHolder.findViewById<ImageView>(R.id.iv_medal)
        ImageLoader3.loadBitmap(context, bean.medalUrl,
                MedalImageTarget(medalIv))

        // The listener is replaced on each bind, so it always shows the description of the bean
        // currently bound.
        medalIv.setOnClickListener { view ->
            MtaHelper.traceEvent("medal_click")
            // Passing an empty negative label leaves a single acknowledge button.
            DialogUtil.showConfirmDialog(
                    view.context, null, bean.desc, "", "知道了",
                    DISMISS_LISTENER
            )
        }
    }

    /**
     * One shared listener serves every medal dialog and dismisses it whichever button is pressed.
     */
    private object DISMISS_LISTENER : DialogInterface.OnClickListener {
        override fun onClick(di: DialogInterface, i: Int) {
            di.dismiss()
        }
    }

    class MedalImageTarget(private val imageView: ImageView) : CustomTarget<Bitmap>() {

        override fun onLoadCleared(placeholder: Drawable?) {

        }

        /**
         * Clearing the bitmap on failure stops the view from keeping an earlier image.
         */
        override fun onLoadFailed(errorDrawable: Drawable?) {
            imageView.setImageBitmap(null)
        }

        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
            showBitmap(resource, transition)
        }

        // Sizes the view to half of the bitmap's pixel size before showing it
        fun showBitmap(resource: Bitmap, transition: Transition<in Bitmap>?) {
            // For a 120×80 bitmap, width becomes dp2px(60f) and height becomes dp2px(40f), meaning
            // 60 dp and 40 dp converted to pixels.
            imageView.layoutParams.width = SizeUtils.dp2px((resource.width.toFloat() / 2.0f))
            imageView.layoutParams.height = SizeUtils.dp2px((resource.height.toFloat() / 2.0f))
            imageView.setImageBitmap(resource)
        }
    }
}

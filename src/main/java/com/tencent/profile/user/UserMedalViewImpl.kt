/*
 * Shows a user's medals as a horizontal row of image views. bindUser clears the row, hides it when
 * there are no medals, and otherwise adds one ImageView for each medal that has a URL. Each bitmap
 * loads asynchronously through ImageLoader3, and when it arrives a target sizes its view from the
 * medal's configured size or from the bitmap's own scaled size. Tapping a medal logs an event and
 * opens a dialog with that medal's description.
 */
package com.tencent.profile.user

import android.content.Context
import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import com.blankj.utilcode.util.ConvertUtils
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.tencent.kit.imageloader.ImageLoader3
import com.tencent.mlol.user.widget.UserMedalView
import com.tencent.profile.user.entity.MedalInfo
import com.tencent.profile.user.entity.User
import com.tencent.wegame.common.mta.MtaHelper
import com.tencent.wgx.utils.BitmapUtils2
import com.tencent.wgx.utils.dialog.DialogUtil

class UserMedalViewImpl: UserMedalView {

    constructor(context: Context) : super(context) {
        initLayout()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initLayout()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initLayout()
    }

    /**
     * Every constructor calls this, so medals lay out left to right however the view is created.
     */
    private fun initLayout() {
        orientation = LinearLayout.HORIZONTAL
    }

    override fun bindUser(user: User?) {

        // Clearing first lets bindUser run again for another user without stacking the old medals.
        removeAllViews()

        val medalList = user?.medalInfoList?.toList()


        // A null user, a null list or an empty list all hide the whole view, and nothing is added.
        if (medalList.isNullOrEmpty()) {
            this.visibility = View.GONE
            return
        } else {
            this.visibility = View.VISIBLE
        }

        for (index in 0 until medalList.count()) {
            val medal = medalList[index]

            addMedalView(this, medal)
        }
    }

    private fun addMedalView(layout: LinearLayout, info: MedalInfo) {

        // Medals without a URL get no view, so the row can be visible yet hold fewer views than
        // medals, or none at all.
        if(TextUtils.isEmpty(info.medalUrl)) {
            return
        }

        val imageView = ImageView(layout.context)
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Every medal gets a 6dp left gap, including the first one.
        params.leftMargin= ConvertUtils.dp2px(6f)
        layout.addView(imageView, params)

        // Sizing happens only when the bitmap arrives, so until then the view stays at
        // wrap_content.
        class MedalImageTarget(private val info: MedalInfo, private val view: ImageView) : CustomTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                showMedalBitmap(resource, transition)
            }

            // Does nothing when the load is cleared, so the view keeps whatever bitmap it last
            // showed.
            override fun onLoadCleared(placeholder: Drawable?) {
            }

            private fun showMedalBitmap(resource: Bitmap, transition: Transition<in Bitmap>?) {
                // The scaled size is used only when the configured width or height is zero or
                // negative.
                val sizeArray = BitmapUtils2.getScaledSize(resource, 2)

                // Configured medal size is halved; fall back to the bitmap's own size
                val w = if (info.width<=0) sizeArray[0] else ConvertUtils.dp2px(info.width/2f)
                val h = if (info.height<=0) sizeArray[1] else ConvertUtils.dp2px(info.height/2f)


                // Caps apply to width and height separately, so a large medal can lose its aspect
                // ratio. A configured width of 500 gives ConvertUtils.dp2px(250f), which is then cut to
                // ConvertUtils.dp2px(212f).
                view.layoutParams.width=minOf(w, ConvertUtils.dp2px(212f))
                view.layoutParams.height=minOf(h, ConvertUtils.dp2px(45f))
                view.setImageBitmap(resource)
            }
        }

        // The target holds its own info and imageView, so each async load resizes the view it was
        // created for.
        ImageLoader3.loadBitmap(layout.context, info.medalUrl, MedalImageTarget(info, imageView))

        // Each medal gets its own listener, so a tap shows that medal's description.
        class MedalClickListener(private val layout: LinearLayout, private val info: MedalInfo) : View.OnClickListener {
            override fun onClick(view: View?) {
                MtaHelper.traceEvent("medal_click")
                // The listener passed here only dismisses the dialog, and nothing else follows the
                // click.
                DialogUtil.showConfirmDialog(layout.context,null, info.desc,"","知道了",
                    DialogInterface.OnClickListener { di, _ -> di.dismiss() })
            }
        }

        imageView.setOnClickListener(MedalClickListener(layout, info))
    }

}

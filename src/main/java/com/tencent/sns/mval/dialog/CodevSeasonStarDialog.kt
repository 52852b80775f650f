/*
 * Shows a season-ranking dialog. The constructor loads an asset font for the rank text, inflates
 * the layout and wires the close button. setData fills the title, description and rank texts from
 * a Data, starts an asynchronous ImageLoader3 load of pic_url into the hero view, and wires the
 * two action buttons. The loaded bitmap is stored in heroBitmap, so the right button passes it to
 * the ShareCallback together with the stored data. Both setters return the dialog for chaining, in
 * either order, because the listeners read the fields only when clicked.
 */
package com.tencent.sns.mval.dialog

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.Utils
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.tencent.kit.imageloader.ImageLoader3
import com.tencent.base.route.activity.ActivityRouteManager
import com.tencent.qtl.sns.R
import com.tencent.container.page.activity.title.NavBgView
import com.tencent.wgx.utils.dialog.CommonDialog

class CodevSeasonStarDialog(context: Context) : CommonDialog(context, R.style.wegame_dialog) {

    private var dialogData: Data? = null
    private var shareCallback: ShareCallback? = null
    /**
     * Written only by the image load target; it stays null until a load completes, and the share
     * callback then receives null.
     */
    private var heroBitmap: Bitmap? = null
    private val rankNumTypeFace: Typeface

    init {
        // The font is read from the application's assets, not the dialog context, and must exist
        // there, or construction fails.
        rankNumTypeFace = Typeface.createFromAsset(Utils.getApp().applicationContext.assets,
                "fonts/REEJI-BigRuixianGB1.0-Bold.ttf")
        setContentView(R.layout.dialog_codev_season_star)
        (findViewById<View>(R.id.text_3) as TextView).typeface = rankNumTypeFace
        (findViewById<View>(R.id.btn_close) as ImageView).setOnClickListener { dismiss() }
    }

    /**
     * The result is declared nullable, but this is the only value returned. Calling this again
     * starts another load and replaces both button listeners.
     */
    fun setData(data: Data?): CodevSeasonStarDialog? {
        dialogData = data
        // Loading is asynchronous, so the texts below are set before the picture appears.
        ImageLoader3.loadBitmap(context, data?.pic_url, object : CustomTarget<Bitmap>() {
            private fun showHero(resource: Bitmap, transition: Transition<in Bitmap>?) {
                val imageView = findViewById<View>(R.id.hero_img) as NavBgView
                imageView.setImageBitmap(resource)
                heroBitmap = resource
            }

            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                showHero(resource, transition)
            }

            override fun onLoadCleared(placeholder: Drawable?) {
            }
        })

        val title = findViewById<View>(R.id.text_1) as TextView
        title.text = data?.title

        val desc = findViewById<View>(R.id.text_2) as TextView
        desc.text = data?.desc

        val rankNum = findViewById<View>(R.id.text_3) as TextView
        rankNum.text = "【第${data?.rank_num}名】"

        val leftBtn = findViewById<View>(R.id.left_btn) as TextView
        leftBtn.setOnClickListener {
            // The safe call yields null for a missing Data, so the jump happens only for a
            // non-empty intent, while dismiss runs in every case.
            if (!data?.intent.isNullOrEmpty()) {
                ActivityRouteManager.getInstance().jump(context, data?.intent)
            }
            dismiss()
        }

        val rightBtn = findViewById<View>(R.id.right_btn) as TextView
        rightBtn.setOnClickListener {
            // heroBitmap is read at click time, so a picture that loads after setData is still
            // shared.
            shareCallback?.onShare(dialogData, heroBitmap)
            dismiss()
        }

        return this
    }

    fun setShareCallback(callback: ShareCallback): CodevSeasonStarDialog {
        shareCallback = callback
        return this
    }

    interface ShareCallback {
        fun onShare(data: Data?, picture: Bitmap?)
    }
}

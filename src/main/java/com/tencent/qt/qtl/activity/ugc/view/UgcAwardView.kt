/*
 * Shows one award row: an optional icon, the award title, optional tip text with an arrow, and a
 * tap that opens data.intent as a VIEW URI. Null data hides the whole view.
 */
package com.tencent.qt.qtl.activity.ugc.view

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.tencent.community.R
import com.tencent.kit.imageloader.ImageLoader3
import com.tencent.qt.qtl.activity.ugc.data.AwardInfo
import kotlinx.android.synthetic.main.view_ugc_award.view.*

class UgcAwardView @JvmOverloads constructor(
        context: Context,
        attributeSet: AttributeSet? = null,
        defaultStyle: Int = 0
) : LinearLayout(context, attributeSet, defaultStyle) {
    init {
        LayoutInflater.from(context).inflate(R.layout.view_ugc_award, this, true)
    }

    fun setData(data: AwardInfo?) {
        if (data != null) {
            visibility = View.VISIBLE
            if (!data.icon.isNullOrEmpty()) {
                icon.visibility = View.VISIBLE
                // ic_ugc_prize is passed to the loader as the default drawable for this icon.
                ImageLoader3.load(context, data.icon, icon, R.drawable.ic_ugc_prize)
            } else {
                icon.visibility = View.GONE
            }
            name.text = data.title

            // The arrow is shown and hidden together with the tip text.
            if (!data.content.isNullOrEmpty()) {
                tips.visibility = View.VISIBLE
                tips.text = data.content
                arrow.visibility = View.VISIBLE
            } else {
                tips.visibility = View.GONE
                arrow.visibility = View.GONE
            }

            // The listener is set only when intent is non-null, so a listener from an earlier call
            // stays on the view if later data has no intent.
            data.intent?.let { intent ->
                setOnClickListener {
                    // startActivity throws ActivityNotFoundException when no app handles the
                    // parsed URI.
                    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(intent)))
                }
            }
        } else {
            visibility = View.GONE
        }
    }
}

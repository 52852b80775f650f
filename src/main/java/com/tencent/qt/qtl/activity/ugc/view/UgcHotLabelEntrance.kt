/*
 * Entry row for a hot label that shows an icon, a title and optional tip text, applies
 * server-given text colours, and opens data.intent as a VIEW URI on tap. In dark mode it uses
 * iconDark and falls back to icon when iconDark is empty. The class is open so subclasses can swap
 * the layout through getLayoutResId. Any replacement layout must still contain the icon, name and
 * tips views.
 */
package com.tencent.qt.qtl.activity.ugc.view

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.tencent.common.log.Logger2
import com.tencent.community.R
import com.tencent.kit.imageloader.ImageLoader3
import com.tencent.qt.qtl.activity.ugc.data.EntranceInfo
import com.tencent.wgx.utils.DarkModeUtils
import kotlinx.android.synthetic.main.view_ugc_hot_label_entrance.view.*

open class UgcHotLabelEntrance @JvmOverloads constructor(
        context: Context,
        attributeSet: AttributeSet? = null,
        defaultStyle: Int = 0
) : LinearLayout(context, attributeSet, defaultStyle) {
    init {
        // getLayoutResId is called during construction, before a subclass's own properties are
        // initialised, so an override must not depend on them.
        LayoutInflater.from(context).inflate(getLayoutResId(), this, true)
    }

    open fun getLayoutResId() = R.layout.view_ugc_hot_label_entrance

    fun setData(data: EntranceInfo?) {
        if (data != null) {
            visibility = View.VISIBLE

            // In dark mode an empty iconDark falls back to icon; in light mode icon is used either
            // way, so the fallback changes nothing.
            val icon = if (DarkModeUtils.isDarkMode()) data.iconDark else data.icon
            val finalIcon = if (icon.isNullOrEmpty()) data.icon else icon
            if (!finalIcon.isNullOrEmpty()) {
                this.icon.visibility = View.VISIBLE
                ImageLoader3.load(context, finalIcon, this.icon, R.drawable.default_l_light)
            } else {
                this.icon.visibility = View.GONE
            }
            name.text = data.title
            // Color.parseColor throws IllegalArgumentException for an unparseable string; it is
            // logged and the previous colour stays. An empty titleColor also leaves the previous
            // colour, including one set by an earlier call.
            if (!data.titleColor.isNullOrEmpty()) {
                try {
                    name.setTextColor(Color.parseColor(data.titleColor))
                } catch (error: Exception) {
                    Logger2.exception(error)
                }
            }

            if (!data.content.isNullOrEmpty()) {
                tips.visibility = View.VISIBLE
                tips.text = data.content
                // Same handling as the title: a bad or empty contentColor keeps whatever colour
                // tips already has.
                if (!data.contentColor.isNullOrEmpty()) {
                    try {
                        tips.setTextColor(Color.parseColor(data.contentColor))
                    } catch (error: Exception) {
                        Logger2.exception(error)
                    }
                }
            } else {
                tips.visibility = View.GONE
            }

            // Set only when intent is non-null; an older listener stays when later data has no
            // intent. An unhandled URI makes startActivity throw ActivityNotFoundException.
            data.intent?.let { intent ->
                setOnClickListener {
                    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(intent)))
                }
            }
        } else {
            visibility = View.GONE
        }
    }
}

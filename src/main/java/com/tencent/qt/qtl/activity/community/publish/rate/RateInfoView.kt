package com.tencent.qt.qtl.activity.community.publish.rate

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.tencent.base.route.activity.ActivityRouteManager
import com.tencent.community.R
import com.tencent.qt.qtl.activity.community.publish.bean.RateInfo

/** The rating a post was written for: what was rated, by whom, and the score given out of the most. */
class RateInfoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0)
    : LinearLayout(context, attrs, defStyle) {
    init {
        LayoutInflater.from(context).inflate(R.layout.view_post_rate_info, this, true)
    }

    /** Null hides the view; with jumpEnabled a tap opens the rating's page. */
    fun updateUI(info: RateInfo?, jumpEnabled: Boolean) {
        if (info == null) {
            visibility = View.GONE
            return
        }
        visibility = View.VISIBLE
        findViewById<TextView>(R.id.rate_title).text = info.rate_title
        findViewById<TextView>(R.id.rate_name).text = info.name
        findViewById<TextView>(R.id.rate_score).text = "${info.my_rate}/${info.max_rate}"
        val intent = info.rate_intent
        setOnClickListener(if (jumpEnabled && !intent.isNullOrEmpty()) OnClickListener {
            ActivityRouteManager.getInstance().jump(context, intent)
        } else null)
    }
}

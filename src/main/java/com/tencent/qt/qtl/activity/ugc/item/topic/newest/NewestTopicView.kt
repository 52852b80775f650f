/*
 * Shows one topic row: the layout is inflated into this view once, then setData fills the title,
 * an optional tag icon and the discussion text from a HotTopic, or hides the whole row when given
 * null. Tapping the row routes to the topic's labelurl, falls back to labelcomurl, and does
 * nothing when both are empty.
 */
package com.tencent.qt.qtl.activity.ugc.item.topic.newest

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.tencent.base.route.activity.ActivityRouteManager
import com.tencent.community.R
import com.tencent.kit.imageloader.ImageLoader3
import com.tencent.qt.qtl.activity.ugc.item.topic.hot.HotTopic

class NewestTopicView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.newest_topic_view_item, this, true)
    }

    /**
     * Can be called again on a recycled view, since each call re-binds the title, icon and count
     * and replaces the click listener, so nothing from a previous topic stays behind.
     */
    fun setData(topic: HotTopic?) {
        if (topic == null) {
            visibility = GONE
            return
        }
        visibility = VISIBLE
        val title = findViewById(R.id.topic_title) as TextView
        val label = findViewById(R.id.label) as ImageView
        val discussNum = findViewById(R.id.discuss_num) as TextView
        title.text = topic.labelname
        //--gone or visiable
        if (!topic.tag_icon.isNullOrEmpty()) {
            label.visibility = View.VISIBLE
            ImageLoader3.load(context, topic.tag_icon, label)
        } else {
            label.visibility = View.GONE
        }

        //--set value
        discussNum.text = topic.posts_desc

        this.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (!TextUtils.isEmpty(topic.labelurl)) {
                    ActivityRouteManager.getInstance().jump(context, topic.labelurl)
                } else if (!TextUtils.isEmpty(topic.labelcomurl)) {
                    ActivityRouteManager.getInstance().jump(context, topic.labelcomurl)
                }
            }
        })
    }
}

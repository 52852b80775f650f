/*
 * Binds one followed topic: its game icon, its name, and a red dot shown only when has_new is 1. A
 * click hides the dot and, if the topic was unread, publishes the topic-read event with its
 * position so FollowTopicItem can clear has_new. The click then opens the topic detail page by
 * labelid and reports event 60302 with the recommendation info, title and topicId.
 */
package com.tencent.qt.qtl.activity.ugc.item

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.tencent.base.route.activity.ActivityRouteManager
import com.tencent.community.R
import com.tencent.kit.imageloader.ImageLoader3
import com.tencent.lego.adapter.core.LegoViewHolder
import com.tencent.lego.adapter.bean.BaseBeanItem
import com.tencent.qt.qtl.activity.ugc.data.FollowTopicBean
import com.tencent.qt.qtl.activity.ugc.data.FollowTopicEvents
import com.tencent.qt.qtl.activity.ugc.helper.UgcReportHelper
import com.tencent.wgx.utils.click.SafeClickListener
import java.util.HashMap
import java.util.Properties

class FollowTopicSubItem(context: Context, bean: FollowTopicBean) : BaseBeanItem<FollowTopicBean>(context, bean)  {

    override fun getLayoutId(): Int {
        return R.layout.follow_topic_sub_item
    }

    override fun onBindViewHolder(viewHolder: LegoViewHolder, position: Int) {
        super.onBindViewHolder(viewHolder, position)

        val gameIcon = viewHolder.findView<ImageView>(R.id.icon)
        // An empty icon URL hides the image view instead of loading it; a later bind with a URL
        // makes it visible again, because holders are reused.
        if (TextUtils.isEmpty(bean.game_icon)) {
            gameIcon.visibility = View.GONE
        } else {
            ImageLoader3.load(context, bean.game_icon, gameIcon)
            gameIcon.visibility = View.VISIBLE
        }

        val titleView = viewHolder.findView<TextView>(R.id.title)
        titleView.text = bean.labelname

        val redPointView = viewHolder.findView<View>(R.id.red_point)
        if (1 == bean.has_new) {
            redPointView.visibility = View.VISIBLE
        } else {
            redPointView.visibility = View.GONE
        }

        viewHolder.itemView.setOnClickListener(object : SafeClickListener() {
            override fun onSafeClick(v: View?) {
                redPointView.visibility = View.GONE
                // Reads has_new from the bean, so it still reflects the unread state at click time
                // even though the dot was just hidden.
                if (1 == bean.has_new) {
                    // 通知父列表该话题已读
                    val hashMap = HashMap<String, Any?>()
                    hashMap["position"] = position
                    publishEvent(FollowTopicEvents.topicReadEvent(), hashMap)
                }

                // 打开话题详情页面
                ActivityRouteManager.getInstance()
                    .jump(v!!.context, "valpage://topic_detail?topicId=${bean.labelid}")

                // UGC 统计上报
                val properties = Properties()
                // Values go through toString, so non-string recommendation values are accepted;
                // title and topicId are set afterwards and replace any keys with the same names.
                bean.recomm_info?.forEach {
                    properties.setProperty(it.key, it.value.toString())
                }
                properties.setProperty("title", bean.labelname)
                properties.setProperty("topicId", bean.labelid.toString())
                UgcReportHelper.report("60302", properties)
            }
        })

    }
}

/*
 * Shows one recommended topic as an icon, a title and a discussion count, and makes the icon open
 * the topic's detail page and send report 60329. The report carries every recomm_info entry of the
 * bean plus the topic id and title, so the click record includes the recommendation data that came
 * with the topic.
 */
package com.tencent.qt.qtl.activity.ugc.item

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.tencent.base.route.activity.ActivityRouteManager
import com.tencent.common.log.Logger2
import com.tencent.community.R
import com.tencent.kit.imageloader.ImageLoader3
import com.tencent.lego.adapter.core.LegoViewHolder
import com.tencent.lego.adapter.bean.BaseBeanItem
import com.tencent.qt.qtl.activity.ugc.data.InterestingTopicBean
import com.tencent.qt.qtl.activity.ugc.helper.UgcReportHelper
import com.tencent.wgx.utils.click.SafeClickListener
import java.util.Properties

class InterestingTopicItem2(context: Context, b: InterestingTopicBean) : BaseBeanItem<InterestingTopicBean>(context, b) {
    override fun getLayoutId() = R.layout.interesting_topic_sub_item

    override fun onBindViewHolder(holder: LegoViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)

        val topicIcon = holder.getView(R.id.topic_icon) as ImageView
        val topicTitle = holder.getView(R.id.topic_title) as TextView
        val topicPartnerNum = holder.getView(R.id.topic_partner_num) as TextView

        ImageLoader3.load(context, bean.pic_url, topicIcon)
        topicTitle.setText(bean.labelname)
        topicPartnerNum.setText("${bean.posts_num}人讨论")

        topicIcon.setOnClickListener(object : SafeClickListener() {
            override fun onSafeClick(v: View?) {
                // Navigation runs before the report is built, so a failure while building the
                // report never blocks the jump.
                ActivityRouteManager.getInstance().jump(context, "valpage://topic_detail?topicId=${bean.labelid}")

                try {
                    val reportProperties = Properties()
                    for ((key, value) in bean.recomm_info) {
                        // Values are converted with toString because Properties is filled with
                        // string values here.
                        reportProperties.setProperty(key, value.toString())
                    }
                    // These keys are set after the loop, so they override any same-named entries
                    // from recomm_info.
                    reportProperties.setProperty("topicId", bean.labelid.toString())
                    reportProperties.setProperty("title", bean.labelname)

                    UgcReportHelper.report("60329", reportProperties)
                } catch (ex: Exception) {
                    Logger2.e(ex)
                }
            }

        })
    }
}

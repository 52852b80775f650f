/*
 * Renders a feed card that holds a horizontal strip of followed topics and a "more" link. Each
 * bind builds a fresh BaseBeanAdapter from the feed body's label_card_data and appends a
 * HorizontalFootItem footer. The adapter turns FollowTopicBean entries into FollowTopicSubItem
 * views through the builder registered at construction. A sub-item publishes a read event on the
 * adapter's item bridge, and this card listens for it to clear has_new on the matching
 * followTopicList entry. Clicks on "more" and scroll stops are reported to UgcReportHelper.
 */
package com.tencent.qt.qtl.activity.ugc.item

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tencent.base.route.activity.ActivityRouteManager
import com.tencent.community.R
import com.tencent.container.app.AppContext
import com.tencent.info.data.entity.SimpleInfoEntity
import com.tencent.lego.factory.LegoItemFactory
import com.tencent.lego.adapter.bridge.BridgeListener
import com.tencent.lego.adapter.core.LegoViewHolder
import com.tencent.lego.adapter.bean.BaseBeanAdapter
import com.tencent.lego.adapter.bean.BaseBeanItem
import com.tencent.qt.qtl.activity.ugc.data.FollowTopicBean
import com.tencent.qt.qtl.activity.ugc.data.FollowTopicEvents
import com.tencent.qt.qtl.activity.ugc.data.TopicFeedData
import com.tencent.qt.qtl.activity.ugc.entity.TopicFeedEntity
import com.tencent.qt.qtl.activity.ugc.helper.UgcReportHelper
import com.tencent.wgx.utils.click.SafeClickListener

class FollowTopicItem(
    context: Context, bean: TopicFeedEntity
) :
    BaseBeanItem<TopicFeedEntity>(context, bean) {


    init {
        // Maps FollowTopicBean to FollowTopicItemBuilder in the shared factory so the inner
        // adapter can build sub-items; this runs for every card constructed.
        LegoItemFactory.getInstance().register(FollowTopicBean::class.java, FollowTopicItemBuilder())
    }

    override fun getLayoutId(): Int {
        return R.layout.follow_topic_item
    }

    override fun onBindViewHolder(viewHolder: LegoViewHolder, position: Int) {
        super.onBindViewHolder(viewHolder, position)

        val moreView = viewHolder.findView<TextView>(R.id.more)

        val recyclerView = viewHolder.findView<RecyclerView>(R.id.recycler_view)

        val layoutManager = LinearLayoutManager(
            context,
            LinearLayoutManager.HORIZONTAL,
            false
        )
        recyclerView.layoutManager = layoutManager

        // A new adapter is made on every bind, so topics and bridge listeners from an earlier bind
        // do not carry over to the rebound view.
        val baseBeanAdapter = BaseBeanAdapter(context)
        val topic_card_data = (bean.feedBody as TopicFeedData<*>).label_card_data
        baseBeanAdapter.addBeans(topic_card_data)

        baseBeanAdapter.removeAllFooterItems()
        baseBeanAdapter.addFooterItem(
            HorizontalFootItem(context)
        )
        recyclerView.adapter = baseBeanAdapter
        baseBeanAdapter.notifyDataSetChanged()

        // The header intent picks the "more" target: an empty intent falls back to the all-topics
        // list page built with the app uuid, and any other intent is routed as given.
        val intent = (bean.feedHeader as SimpleInfoEntity.HEADER).intent

        moreView.setOnClickListener(object : SafeClickListener() {
            override fun onSafeClick(v: View?) {
                if (TextUtils.isEmpty(intent)){
                    // 跳转到话题列表
                    ActivityRouteManager.getInstance()
                        .jump(context, "valpage://rn_page?cmd=0x5103&subcmd=0x46&title=关注话题&entry=CircleAllTopicsList&bundle=CircleAllTopicsList&uuid=${AppContext.getUuid()}&gameId=plat")
                } else {
                    ActivityRouteManager.getInstance()
                        .jump(context, intent)
                }

                // UGC 统计上报
                UgcReportHelper.report("60304")
            }
        })


        baseBeanAdapter.itemBridge.register(
            FollowTopicEvents.topicReadEvent(), object :
                BridgeListener {
                override fun onBridge(source: Any?, sysType: String?, extra: Any?) {
                    // 子项已读，清除新内容标记
                    val hashMap = extra as MutableMap<String, Any>
                    val position = hashMap["position"] as Int
                    // The position sent by the sub-item indexes followTopicList; positions past
                    // its end are ignored, so only an existing entry has its flag cleared.
                    if (position < bean.followTopicList?.size!!) {
                        bean.followTopicList?.get(position)?.has_new = 0
                    }
                }
            })


        recyclerView.addOnScrollListener(FollowTopicScrollListener())
    }
}

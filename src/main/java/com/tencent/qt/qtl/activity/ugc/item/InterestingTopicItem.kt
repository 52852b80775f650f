/*
 * Shows a feed card with a horizontal list of topic beans and a "more" link to an all-topics page.
 * Building the item registers a builder in the shared LegoItemFactory that maps
 * InterestingTopicBean to InterestingTopicItem2. Each bind creates a fresh BaseBeanAdapter from
 * the entity's label_card_data and attaches it to the RecyclerView.
 */
package com.tencent.qt.qtl.activity.ugc.item

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tencent.base.route.activity.ActivityRouteManager
import com.tencent.base.route.utils.RouteUtils
import com.tencent.community.R
import com.tencent.container.app.AppContext
import com.tencent.info.data.entity.SimpleInfoEntity
import com.tencent.lego.adapter.core.LegoItem
import com.tencent.lego.adapter.core.LegoViewHolder
import com.tencent.lego.factory.LegoItemFactory
import com.tencent.lego.adapter.bean.BaseBeanAdapter
import com.tencent.lego.adapter.bean.BaseBeanItem
import com.tencent.lego.adapter.bean.ItemBuilder
import com.tencent.qt.qtl.activity.ugc.data.InterestingTopicBean
import com.tencent.qt.qtl.activity.ugc.data.TopicFeedData
import com.tencent.qt.qtl.activity.ugc.entity.InterestingTopicEntity
import com.tencent.qt.qtl.activity.ugc.helper.UgcReportHelper
import com.tencent.wgx.utils.click.SafeClickListener

class InterestingTopicItem(
    context: Context,
    entity: InterestingTopicEntity
) : BaseBeanItem<InterestingTopicEntity>(
    context,
    entity
) {


    /**
     * Runs on every construction, so the registration is made again for each card, before any
     * bind.
     */
    init {
        LegoItemFactory.getInstance().register(InterestingTopicBean::class.java, object : ItemBuilder<Any> {
            override fun build(context: Context, t: Any?): LegoItem {
                return InterestingTopicItem2(context, t as InterestingTopicBean)
            }
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.interesting_topic_item
    }

    /**
     * A new layout manager and adapter are made on each bind, so the list always shows the beans
     * of the entity bound now. feedBody must be a TopicFeedData and feedHeader a
     * SimpleInfoEntity.HEADER, or the casts throw.
     */
    override fun onBindViewHolder(viewHolder: LegoViewHolder, i: Int) {
        super.onBindViewHolder(viewHolder, i)

        val moreTxt = viewHolder.findViewById<TextView>(R.id.more)
        val recyclerView = viewHolder.findViewById<RecyclerView>(R.id.recycler_view)

        val layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        recyclerView!!.layoutManager = layoutManager
        val adapter = BaseBeanAdapter(context)
        adapter.addBeans(((bean.feedBody as TopicFeedData<*>).label_card_data))
        recyclerView.adapter = adapter
        adapter.notifyDataSetChanged()

        // Read at bind time. An empty intent opens the fixed all-topics page for gameId plat with
        // the current uuid, and any other value is routed as given. Either way, report 60330 is
        // sent.
        val intentUrl = (bean.feedHeader as SimpleInfoEntity.HEADER).intent
        moreTxt.setOnClickListener(object : SafeClickListener() {
            override fun onSafeClick(view: View?) {
                if (TextUtils.isEmpty(intentUrl)) {
                    RouteUtils.open(
                        context,
                        "rn_page?cmd=0x5103&subcmd=0x48&title=全部话题&entry=CircleAllTopicsList&bundle=CircleAllTopicsList&uuid=${AppContext.getUuid()}&gameId=plat"
                    )
                } else {
                    ActivityRouteManager.getInstance().jump(context, intentUrl)
                }
                UgcReportHelper.report("60330")
            }
        })
    }
}

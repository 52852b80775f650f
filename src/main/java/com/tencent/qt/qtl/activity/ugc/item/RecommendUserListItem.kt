/*
 * Shows a horizontal strip of recommended users taken from a topic feed entry, plus a "more" link
 * to a full list page. Constructing the item registers a builder in the shared LegoItemFactory
 * that turns an InterestingUserBean into a RecommendUserItem. The nested BaseBeanAdapter is then
 * filled with the entry's user_card_data. Reports are sent for the more link (60326) and each time
 * the strip stops scrolling (60325).
 */
package com.tencent.qt.qtl.activity.ugc.item

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.GsonUtils
import com.tencent.base.route.utils.RouteUtils
import com.tencent.community.R
import com.tencent.container.app.AppContext
import com.tencent.lego.factory.LegoItemFactory
import com.tencent.lego.adapter.core.LegoItem
import com.tencent.lego.adapter.core.LegoViewHolder
import com.tencent.lego.adapter.bean.BaseBeanAdapter
import com.tencent.lego.adapter.bean.BaseBeanItem
import com.tencent.lego.adapter.bean.ItemBuilder
import com.tencent.qt.qtl.activity.ugc.data.InterestingUserBean
import com.tencent.qt.qtl.activity.ugc.data.TopicFeedData
import com.tencent.qt.qtl.activity.ugc.entity.TopicFeedEntity
import com.tencent.qt.qtl.activity.ugc.helper.UgcReportHelper
import com.tencent.wgx.utils.click.SafeClickListener
import java.util.HashMap

class RecommendUserListItem(context: Context, b: TopicFeedEntity) : BaseBeanItem<TopicFeedEntity>(context, b) {
    init {
        // The registration is global and runs again on every construction; the builder casts its
        // bean without a check, so it must only receive InterestingUserBean values.
        LegoItemFactory.getInstance().register(InterestingUserBean::class.java, object : ItemBuilder<Any> {
            override fun build(context: Context, bean: Any): LegoItem? {
                return buildRecommendUserItem(context, bean as InterestingUserBean)
            }

            fun buildRecommendUserItem(context: Context, bean: InterestingUserBean): LegoItem {
                return RecommendUserItem(context, bean);
            }
        })
    }

    override fun getLayoutId() = R.layout.recommend_user_item

    override fun onBindViewHolder(holder: LegoViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)

        val recyclerView = holder.getView(R.id.recycler_view) as RecyclerView

        recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)

        // A fresh adapter is created on each bind, so the strip shows only this entry's users; a
        // null user_card_data leaves it empty.
        val adapter = BaseBeanAdapter(context)
        // bean!! throws if the item holds no bean.
        if(bean!!.feedBody.user_card_data != null) {
            adapter.addBeans(bean.feedBody.user_card_data)
        }

        recyclerView.adapter = adapter
        adapter.notifyDataSetChanged()

        val more = holder.getView(R.id.more) as TextView
        more.setOnClickListener(object : SafeClickListener() {
            override fun onSafeClick(v: View?) {
                val params = HashMap<String, Any>()
                // The current user id is serialised to JSON and placed in the rnParam query value
                // of the route.
                params["uuid"] = AppContext.getUserId()
                RouteUtils.open(context, "rn_page?title=有趣的用户&entry=CircleRecmdUsersList&bundle=CircleRecmdUsersList&rnParam=${GsonUtils.toJson(params)}")

                UgcReportHelper.report("60326")
            }
        })

        recyclerView.addOnScrollListener(RecommendUserScrollListener())
    }

    class RecommendUserScrollListener : RecyclerView.OnScrollListener() {
        /**
         * This fires on every change to idle, so each drag or fling that comes to rest sends one
         * report.
         */
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            if(newState == RecyclerView.SCROLL_STATE_IDLE) {
                UgcReportHelper.report("60325")
            }
        }
    }
}

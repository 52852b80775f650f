/*
 * Builds a FollowTopicSubItem for each FollowTopicBean, which lets FollowTopicItem's horizontal
 * adapter turn topic beans into views.
 */
package com.tencent.qt.qtl.activity.ugc.item

import android.content.Context
import com.tencent.lego.adapter.core.LegoItem
import com.tencent.lego.adapter.bean.ItemBuilder
import com.tencent.qt.qtl.activity.ugc.data.FollowTopicBean

class FollowTopicItemBuilder : ItemBuilder<FollowTopicBean> {
    override fun build(context: Context, bean: FollowTopicBean): LegoItem {
        return FollowTopicSubItem(context, bean)
    }
}

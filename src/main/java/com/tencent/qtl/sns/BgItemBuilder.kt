package com.tencent.qtl.sns

import android.content.Context
import com.tencent.lego.adapter.bean.ItemBuilder
import com.tencent.lego.adapter.core.LegoItem
import com.tencent.qtl.sns.background.UserBgItem
import com.tencent.qtl.sns.proto.BgItemEntity

/** Shows each background of the background list as a UserBgItem. */
object BgItemBuilder : ItemBuilder<BgItemEntity> {
    override fun build(context: Context, bean: BgItemEntity): LegoItem = UserBgItem(context, bean)
}

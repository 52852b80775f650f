package com.tencent.qt.qtl.activity.community.publish

import com.tencent.qt.qtl.activity.community.publish.channels.ChannelType
import com.tencent.qtl_aicreate.publish.model.PublishConstant

/** The publish page's channels: a channel can be picked once the host has bound its account. */
class PublishChannelHelper {
    companion object {
        fun isBound(channelType: ChannelType): Boolean = PublishConstant.originChannelBindingMap[channelType.id] == true
    }
}

/*
 * Marks the hosted agent detail page as full screen.
 */
package com.tencent.mlol.agame.agentdetail

import com.tencent.container.page.activity.FragmentUriActivity

/**
 * 英雄详情页活动
 */
class AgentDetailActivity: FragmentUriActivity() {

    override fun isFullScreen(): Boolean {
       return true
    }
}

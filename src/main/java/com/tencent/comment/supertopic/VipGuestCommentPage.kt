package com.tencent.comment.supertopic

import com.tencent.base.route.api.RouteInfo
import com.tencent.mlol.comment.realtime.RealTimeCommentFragment

/**
 * Comments of the guests of a super topic (filter config super_topic_comment_filter).
 */
@RouteInfo("valpage://vip_guest_comment")
class VipGuestCommentPage : RealTimeCommentFragment()

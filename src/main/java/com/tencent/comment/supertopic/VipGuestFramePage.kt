package com.tencent.comment.supertopic

import com.tencent.base.route.api.RouteInfo
import com.tencent.mlol.comment.realtime.RealTimeCommentFragment

/**
 * Super topic page: the header route (headerKey) over the guests' comments.
 */
@RouteInfo("valpage://vip_guest_frame")
class VipGuestFramePage : RealTimeCommentFragment()

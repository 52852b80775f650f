package com.tencent.mlol.comment.interact

import com.tencent.base.route.api.RouteInfo
import com.tencent.mlol.comment.realtime.RealTimeCommentFragment

/**
 * Comment list of an interactive topic; the same page as the real-time comments, opened with the
 * topic's own list key.
 */
@RouteInfo("valpage://interact_comment_list")
class InteractCommentListFragment : RealTimeCommentFragment()

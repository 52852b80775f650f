/*
 * Three click listeners for the marquee board's row, avatar and name. Each one opens the guide's
 * intent through ActivityRouteManager, using the tapped view's context.
 */
package com.tencent.mlol.comment.realtime.marquee

import android.view.View
import com.tencent.base.route.activity.ActivityRouteManager
import com.tencent.mlol.comment.protocol.TopicGuideResponse

/**
 * Taps on the marquee board: the row, the host's avatar and name all open the guide's intent.
 */
class GuideItemClickListener(private val item: MarqueeBoardItem, private val guide: TopicGuideResponse.Guide) : View.OnClickListener {
    override fun onClick(v: View) {
        // A guide without an intent makes the tap do nothing.
        guide.intent?.let { ActivityRouteManager.getInstance().jump(v.context, it) }
    }
}

class GuideAvatarClickListener(private val guide: TopicGuideResponse.Guide) : View.OnClickListener {
    override fun onClick(v: View) {
        guide.intent?.let { ActivityRouteManager.getInstance().jump(v.context, it) }
    }
}

class GuideNameClickListener(private val guide: TopicGuideResponse.Guide) : View.OnClickListener {
    override fun onClick(v: View) {
        guide.intent?.let { ActivityRouteManager.getInstance().jump(v.context, it) }
    }
}

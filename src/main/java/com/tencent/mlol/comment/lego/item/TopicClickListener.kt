package com.tencent.mlol.comment.lego.item

import android.view.View
import com.tencent.base.route.activity.ActivityRouteManager

/**
 * Opens the topic a comment was made from (its create_intent).
 */
class TopicClickListener(private val intent: String) : View.OnClickListener {
    override fun onClick(v: View) {
        ActivityRouteManager.getInstance().jump(v.context, intent)
    }
}

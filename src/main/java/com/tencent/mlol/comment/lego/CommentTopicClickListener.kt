/*
 * Routes a tap on a comment's topic row to that topic's page through the activity router.
 */
package com.tencent.mlol.comment.lego

import android.view.View
import com.tencent.base.route.activity.ActivityRouteManager
import com.tencent.mlol.comment.entity.CommentEntity
import com.tencent.mlol.comment.entity.TopicDataUtils

class CommentTopicClickListener(private val entity: CommentEntity?) : View.OnClickListener {
  override fun onClick(it: View) {
    // There is no jump when the entity's topicId equals the one in its topicData, which includes
    // both being null.
    if (entity?.topicId == entity?.topicData?.topicId) return
    ActivityRouteManager.getInstance()
      .jump(it.context, entity?.topicData?.let { TopicDataUtils.toUrl(it) })
  }
}

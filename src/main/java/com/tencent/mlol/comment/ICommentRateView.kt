/*
 * Rating view contract: open a rate dialog from a context, display rated players and bind topic
 * info.
 */
package com.tencent.mlol.comment

import android.content.Context
import com.tencent.mlol.comment.entity.TopicInfo
import com.tencent.wegame.comment.defaultimpl.protocol.CommentRatePlayer

interface ICommentRateView {
    fun showRateDialog(fromActivity: Context)
    fun showPlayers(players: List<CommentRatePlayer>)

    fun bindTopic(topicInfo: TopicInfo)

}

/*
 * Holds the typed fields of a notify-type message's content, which GetMsgBoxProtocol fills by
 * passing the re-serialized JSON through Gson. Each field maps to the snake_case key named in its
 * SerializedName. Every reference field is nullable, so a key the server omits leaves that field
 * null.
 */
package com.tencent.mlol.personalmsg.new_protocol.msg

import com.google.gson.annotations.SerializedName
import com.tencent.mlol.comment.entity.CommentItem
import com.tencent.mlol.comment.entity.ReplyItem
import com.tencent.mlol.comment.entity.TopicData
import com.tencent.wegame.comment.defaultimpl.protocol.PicEntity

/**
 * appId and sourceType are the only non-nullable fields, both Int, and sourceType declares -1 as
 * its constructor default.
 */
data class NotifyInfo(
    @SerializedName("app_id")  val appId:Int,
    @SerializedName("topic_id") val topicId:String?,
    @SerializedName("comment_id") val commentId:String?,
    @SerializedName("from_user_id") val fromUserId:String?,
    @SerializedName("self_content") val selfContent:String?,
    @SerializedName("target_content") val targetContent:String?,
    @SerializedName("game_data") val gameData: GameData?,
    @SerializedName("topic_data") val topicData: TopicData?,
    @SerializedName("to_user_id")  val toUserId:String?,
    @SerializedName("target_comment_id")  val targetCommentId:String?,
    @SerializedName("source_type") val sourceType:Int = -1,
    @SerializedName("main_comment") val mainComment: CommentItem?,
    @SerializedName("target_reply") val targetReply:ReplyItem?,
    @SerializedName("pic_list") val picList:List<PicEntity>?,
    @SerializedName("from_role_name") val fromRoleName: String?,
    //app使用 对方邀请带入群聊的信息
    @SerializedName("invite_info") val inviteInfo: MsgInviteInfo?,
    //来源文案，有则优先于 source_type
    @SerializedName("from_msg") val from_msg: String?
)

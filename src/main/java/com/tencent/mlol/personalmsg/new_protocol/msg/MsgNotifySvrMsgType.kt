package com.tencent.mlol.personalmsg.new_protocol.msg

/**
 * 消息盒子 通知消息枚举
 */
enum class MsgNotifySvrMsgType(val value: Int) {
  //用户标签
  MSG_TYPE_LOL_APP_ADD_USER_TAGS(20), //标签互动消息
  //点赞
  MSG_TYPE_LOL_APP_COMMENTSVR_PRAISE(27), //点赞互动消息
  //评论
  MSG_TYPE_LOL_APP_COMMENTSVR_COMMENT_REPLY(28), //回复评论
  /**
   * Values skip 29, 30, 36 and 37, so an entry's ordinal never equals its value.
   */
  MSG_TYPE_LOL_APP_MENG_YOU_TOPIC_PRAISE(31), //帖子点赞
  MSG_TYPE_LOL_APP_MENG_YOU_TOPIC_COMMENT(32), //帖子评论
  MSG_TYPE_LOL_APP_MENG_YOU_TOPIC_COMMENT_PRAISE(33), //评论点赞
  MSG_TYPE_LOL_APP_MENG_YOU_TOPIC_COMMENT_REPLY(34), //评论回复
  MSG_TYPE_LOL_APP_MENG_YOU_COPY_ROLE_NAME(35), //扒图角色昵称
  MSG_TYPE_LOL_APP_MENG_YOU_TOPIC_AT_USER(38), //动态@人
  MSG_TYPE_LOL_APP_FAVORITES(39), //收藏消息

}

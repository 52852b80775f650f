package com.tencent.mlol.comment.entity

import java.io.Serializable

/**
 * team_info of a topic.
 */
class TopicTeamInfo : Serializable

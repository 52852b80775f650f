package com.tencent.community.team.v1

import com.tencent.container.protocol.BaseProtocol
import com.tencent.container.protocol.Protocol
import com.tencent.qt.qtl.activity.ugc.protocol.TopicIdParams

/** Tells the backend that the team info of a post was copied; the answer's data comes back as text. */
@Protocol(path = "/go/moments/topic/team_copy")
class TeamCopyRequest(topicId: String) : BaseProtocol<String>(TopicIdParams(topicId))

package com.tencent.chat_room.proto

import com.tencent.container.protocol.BaseProtocol
import com.tencent.container.protocol.Protocol
import com.tencent.container.protocol.ProtocolThread

/** The room's task reports: each answers with nothing the callers read but success. */
class ClubBarrageReportRsp

class ClubMissionReportRsp

class ClubMatchGuessReportRsp

/** Reports a barrage task's barrage as sent. */
@Protocol(path = "/go/club/mission/barrage_report", thread = ProtocolThread.MainThread)
class ClubBarrageReportProtocol(req: ClubBarrageReportReq) : BaseProtocol<ClubBarrageReportRsp>(req)

fun ClubBarrageReportReq.post(callback: BaseProtocol.ProtocolCallback<ClubBarrageReportRsp>) =
    ClubBarrageReportProtocol(this).post(callback)

fun ClubBarrageReportReq.post(context: android.content.Context?, callback: BaseProtocol.ProtocolCallback<ClubBarrageReportRsp>) =
    ClubBarrageReportProtocol(this).post(context, callback)

/** Reports a task step of a kind (as "comment") as done. */
@Protocol(path = "/go/club/mission/report", thread = ProtocolThread.MainThread)
class ClubMissionReportReq(type: String) : BaseProtocol<ClubMissionReportRsp>(mapOf("type" to type))

/** Reports the team the user guessed to win, for a guess task. */
@Protocol(path = "/go/club/mission/guess_report", thread = ProtocolThread.MainThread)
class ClubMatchGuessReportReq(missionId: String, teamId: String) :
    BaseProtocol<ClubMatchGuessReportRsp>(mapOf("mission_id" to missionId, "team_id" to teamId))

package com.tencent.qt.qtl.activity.community.publish.vote.protocol

import com.tencent.container.protocol.BaseProtocol
import com.tencent.container.protocol.Protocol
import com.tencent.container.protocol.ProtocolThread

/**
 * The vote protocols of a post's vote: choose an option, cancel the choice (ugc vote items), and the
 * info feeds' submit of an option and its confirm. Body {userId, voteId, optionId}; the answer's data is
 * an Int. The code gives no paths: the ones below are chosen. Callbacks run on the main thread (they toast).
 */
private class VoteParam(val userId: String?, val voteId: String, val optionId: String?)

@Protocol(path = "/go/vote/vote", thread = ProtocolThread.MainThread)
class VoteProtocol(userId: String?, voteId: String, optionId: String) : BaseProtocol<Int>(VoteParam(userId, voteId, optionId))

@Protocol(path = "/go/vote/cancel", thread = ProtocolThread.MainThread)
class CancelVoteProtocol(userId: String?, voteId: String) : BaseProtocol<Int>(VoteParam(userId, voteId, null))

@Protocol(path = "/go/vote/submit", thread = ProtocolThread.MainThread)
class VoteSubmitProtocol(userId: String?, voteId: String, optionId: String) : BaseProtocol<Int>(VoteParam(userId, voteId, optionId))

@Protocol(path = "/go/vote/confirm", thread = ProtocolThread.MainThread)
class VoteConfirmProtocol(userId: String?, voteId: String) : BaseProtocol<Int>(VoteParam(userId, voteId, null))

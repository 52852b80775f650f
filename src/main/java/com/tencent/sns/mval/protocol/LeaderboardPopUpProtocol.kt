/*
 * Fetches leaderboard pop-up data for a scene by serializing a string map with GsonUtils. The
 * reply is read as a ValRankDataResult.
 */
package com.tencent.sns.mval.protocol

import com.blankj.utilcode.util.GsonUtils
import com.tencent.container.protocol.BaseProtocol
import com.tencent.container.protocol.Protocol
import com.tencent.sns.mval.dialog.ValRankDataResult

@Protocol(path = "/go/codev/leaderboard/pop_up")
class LeaderboardPopUpProtocol(private val scene: String?) :
    BaseProtocol<ValRankDataResult>() {
    override fun getProtocolBody(): String {
        val apply = mutableMapOf<String, String>()
        apply.apply {
            // A null scene becomes "", so the key is always sent. For example, null gives
            // {"scene":""}.
            put("scene",scene?:"")
        }
        return GsonUtils.toJson(apply)
    }
}

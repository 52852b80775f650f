package com.tencent.friend.protocol

import com.google.gson.annotations.SerializedName
import com.tencent.container.protocol.BaseProtocol
import com.tencent.container.protocol.Protocol

/** A user's fans and follow counts. The code names no path for it; this one is chosen. */
@Protocol(path = "/go/relation/user/stat")
class UGCUserStatProtocol(uuid: String?) : BaseProtocol<UGCUserStatResult>(Req(uuid)) {

    class Req(@SerializedName("uuid") val uuid: String?)

    /** Posts the request and hands an answer's counts on; a failure leaves them unset. */
    fun postCounts(onCounts: (UGCUserStatResult) -> Unit) {
        post(object : BaseProtocol.ProtocolCallback<UGCUserStatResult> {
            override fun onSuccess(data: UGCUserStatResult?, fromCache: Boolean) {
                if (data != null) onCounts(data)
            }

            override fun onFail(errCode: Int, errMsg: String?) {
            }
        })
    }
}

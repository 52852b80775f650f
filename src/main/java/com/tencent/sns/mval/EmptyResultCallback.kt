/*
 * A protocol callback whose success and failure handlers both do nothing, so any reply is dropped.
 */
package com.tencent.sns.mval

import com.tencent.container.protocol.BaseProtocol

class EmptyResultCallback : BaseProtocol.ProtocolCallback<Any> {
    override fun onFail(errCode: Int, errMsg: String?) {
    }

    override fun onSuccess(result: Any?, fromCache: Boolean) {
    }
}

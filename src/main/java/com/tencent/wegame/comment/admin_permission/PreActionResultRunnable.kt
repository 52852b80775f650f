/*
 * Runs a pre-action outcome on the executor it was posted to. It calls onSuccess only when a
 * result exists with code 0, and otherwise calls onFail with the code and message chosen by
 * PreActionHttpCallback, for example -4 when parsing failed.
 */
package com.tencent.wegame.comment.admin_permission

import com.tencent.container.protocol.BaseProtocol
import com.tencent.wegame.comment.defaultimpl.data.PreActionResult

class PreActionResultRunnable(private val result: PreActionResult?,
                              private val callback: BaseProtocol.ProtocolCallback<PreActionResult>?,
                              private val code: Int,
                              private val msg: String?
) : Runnable {

    override fun run() {
        if (result != null && result.code == 0) {
            callback?.onSuccess(result, false)
        } else {
            callback?.onFail(code, msg)
        }
    }
}

/*
 * Delivers an action outcome to an optional PermissionCallback: onFinish on success, otherwise
 * onError with the carried code and message, and nothing when the callback is null.
 */
package com.tencent.wegame.comment.admin_permission

class ActionResultRunnable(private val sucess: Boolean, private val callback: PermissionCallback?,
                           private val code: Int, private val msg: String?) : Runnable {

    override fun run() {
        if (sucess) {
            callback?.onFinish()
        } else {
            callback?.onError(code, msg)
        }
    }
}

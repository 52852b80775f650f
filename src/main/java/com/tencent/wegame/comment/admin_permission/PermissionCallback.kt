/*
 * Callback that gets onFinish when done, or onError with a code and possibly null message.
 */
package com.tencent.wegame.comment.admin_permission

interface PermissionCallback{
    fun onFinish()
    fun onError(code : Int, msg : String?)
}

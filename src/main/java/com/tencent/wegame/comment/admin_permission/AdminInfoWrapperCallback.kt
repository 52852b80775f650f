/*
 * Forwards a per-content permission reply to a PermissionCheckListener. A success, even with null
 * data, is wrapped in AdminPermissionAdapter, and a failure reports null.
 */
package com.tencent.wegame.comment.admin_permission

import com.tencent.container.protocol.BaseProtocol

class AdminInfoWrapperCallback(val callback: PermissionCheckListener) : BaseProtocol.ProtocolCallback<AdminPermissionInfo> {
    override fun onSuccess(data: AdminPermissionInfo?, c: Boolean) {
        handleInfo(data, c)
    }

    fun handleInfo(data: AdminPermissionInfo?, c: Boolean) {
        callback.onChecked(AdminPermissionAdapter(data))
    }

    override fun onFail(errCode: Int, msg: String?) {
        callback.onChecked(null)
    }
}

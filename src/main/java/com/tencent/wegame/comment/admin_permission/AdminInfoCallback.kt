/*
 * Receives the user's permission lists from GetUserPermissionProtocol and stores them in
 * AdminPermissionManager's shared fields. It then clears the manager's in-flight flag so later
 * lookups may fetch again.
 */
package com.tencent.wegame.comment.admin_permission

import com.tencent.container.protocol.BaseProtocol
import java.util.ArrayList

class AdminInfoCallback : BaseProtocol.ProtocolCallback<AdminPermissionInfo> {
    override fun onSuccess(data: AdminPermissionInfo?, c: Boolean) {
        handleInfo(data, c)
    }

    fun handleInfo(data: AdminPermissionInfo?, c: Boolean) {
        // Each field falls back to an empty list when the payload or its nested part is null. So
        // after any success every lateinit list in the manager is initialized, and its getters
        // stop returning null.
        AdminPermissionManager.mNewComment = data?.news_comment ?: ArrayList()

        AdminPermissionManager.mTopicPermission = data?.ugc?.topic ?: ArrayList()
        AdminPermissionManager.mIds = data?.ugc?.ids ?: ArrayList()
        AdminPermissionManager.mUgcComment = data?.ugc?.comment ?: ArrayList()
        AdminPermissionManager.mTopicHostPermission = data?.ugc_ext?.topic ?: ArrayList()
        AdminPermissionManager.mHostIds = data?.ugc_ext?.ids ?: ArrayList()
        AdminPermissionManager.ugcExtComment = data?.ugc_ext?.comment ?: ArrayList()
        AdminPermissionManager.mUserHome = data?.user_home ?: ArrayList()
        AdminPermissionManager.mImmersiveVideoPermission = data?.immersive_video ?: ArrayList()
        // Successes count toward retryCount just as failures do.
        AdminPermissionManager.retryCount ++
        AdminPermissionManager.fetching = false
    }

    override fun onFail(errCode: Int, msg: String?) {
        AdminPermissionManager.retryCount ++
        AdminPermissionManager.fetching = false
    }
}
